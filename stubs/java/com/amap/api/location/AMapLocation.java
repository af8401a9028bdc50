// Stand-in for the AMap location SDK's AMapLocation: a fix with its place names (error code 0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The fix came from the device's last known position. */
    public static final int LOCATION_TYPE_LAST_KNOWN = 1;
    /** No position was known; only the place names from the device's region are set. */
    public static final int LOCATION_TYPE_REGION = 0;

    private int errorCode;
    private int locationType;
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    void setPlace(int locationType, String province, String city, String district) {
        this.locationType = locationType;
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }
}
