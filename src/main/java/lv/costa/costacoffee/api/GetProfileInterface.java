/*
 * Receives whether the profile was fetched and saved.
 */
package lv.costa.costacoffee.api;

public interface GetProfileInterface {

    public void getProfileFinished(boolean success);
}
