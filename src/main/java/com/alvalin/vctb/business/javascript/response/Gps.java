package com.alvalin.vctb.business.javascript.response;

/**
 * A position as the page reads it under GpsResponse.gps: the address parts, the coordinates and the
 * accuracy in metres.
 */
public class Gps {
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private double latitude;
    private double longitude;
    private float precision;

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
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

    public String getStreet() {
        return street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getPrecision() {
        return precision;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }
}
