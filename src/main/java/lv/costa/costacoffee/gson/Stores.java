/*
 * Gson wrapper holding the list of stores from the server.
 */
package lv.costa.costacoffee.gson;

import java.util.List;

public class Stores {

    private List<Store> stores;

    public List<Store> getStores() {
        return stores;
    }
}
