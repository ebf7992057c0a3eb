/*
 * Callback that reports whether a password change confirmation succeeded.
 */
package lv.costa.costacoffee.api;

public interface PutPasswordChangeConfirmInterface {

    public void putPasswordChangeConfirmFinished(boolean success);
}
