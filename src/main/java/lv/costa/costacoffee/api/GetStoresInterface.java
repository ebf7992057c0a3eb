/*
 * Receives whether the store list was fetched and saved.
 */
package lv.costa.costacoffee.api;

public interface GetStoresInterface {

    public void getStoresFinished(boolean success);
}
