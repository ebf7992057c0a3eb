/*
 * Callback that reports whether a password change request succeeded.
 */
package lv.costa.costacoffee.api;

public interface PutPasswordChangeInterface {

    public void putPasswordChangeFinished(boolean success);
}
