/*
 * Receives whether the push token registration succeeded.
 */
package lv.costa.costacoffee.api;

public interface PutNotificationInterface {

    public void putNotificationFinished(boolean success);
}
