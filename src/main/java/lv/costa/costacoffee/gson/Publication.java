/*
 * Gson model of one publication: its name, description and image id, all read-only.
 */
package lv.costa.costacoffee.gson;

public class Publication {

    private String name;
    private String description;
    private String imageId;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageId() {
        return imageId;
    }
}
