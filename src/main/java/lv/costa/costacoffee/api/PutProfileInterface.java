/*
 * Callback that reports whether a profile update succeeded.
 */
package lv.costa.costacoffee.api;

public interface PutProfileInterface {

    public void putProfileFinished(boolean success);
}
