/*
 * Gson wrapper holding the list of publications from the server.
 */
package lv.costa.costacoffee.gson;

import java.util.List;

public class Publications {

    private List<Publication> publications;

    public List<Publication> getPublications() {
        return publications;
    }
}
