package lv.costa.costacoffee.gson;

import com.google.android.gms.maps.model.LatLng;

import lv.costa.costacoffee.data.StoreData;

public class Store {

    private String id;
    private String name;
    private String address;
    private String workingHours;
    /**
     * Empty when the store has no phone.
     */
    private String phone;
    private String imageId;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * The location is not sent by the server; it comes from the app's res/raw/store_locations.json.
     */
    public LatLng getLocation() {
        return StoreData.getLocation(id);
    }
}
