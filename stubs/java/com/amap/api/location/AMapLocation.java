// Stand-in for the AMap location SDK (not served): a fix or an error, as the location client
// reports it to its listener. Like the SDK's, it is an android.location.Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The error code the SDK gives when no fix could be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String city;
    private String province;
    private String cityCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", latitude=" + getLatitude()
                + ", longitude=" + getLongitude() + "}";
    }
}
