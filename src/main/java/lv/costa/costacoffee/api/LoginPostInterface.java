/*
 * Receives whether the login succeeded and its session data was saved.
 */
package lv.costa.costacoffee.api;

public interface LoginPostInterface {

    public void loginPostFinished(boolean success);
}
