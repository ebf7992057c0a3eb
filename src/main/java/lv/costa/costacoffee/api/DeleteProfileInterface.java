/*
 * Receives whether the profile delete request got a success status.
 */
package lv.costa.costacoffee.api;

public interface DeleteProfileInterface {

    public void profileDeleted(boolean success);
}
