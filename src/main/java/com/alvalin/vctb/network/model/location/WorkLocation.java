/*
 * Mutable holder that code building a position fix fills through the setters and callers read
 * back; nothing is checked or derived, so any field left unset stays null for the texts and zero
 * for the numbers, and toString gives a one-line form for logs.
 */
package com.alvalin.vctb.network.model.location;

/**
 * A position fix with its address, from either provider (type is a LocationType name). accuracy is
 * the radius in metres; gpsAccuracyStatus is the provider's satellite quality on one scale.
 */
public class WorkLocation {

    /**
     * Compare against LocationType.getName(), the lower-case text such as "baidu", not the enum
     * constant's own name "BAIDU".
     */
    private String type;
    /**
     * Unset latitude and longitude stay 0.0, which reads the same as a real fix at that point.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private int gpsAccuracyStatus;
    private String country;
    private String prov;
    private String city;
    private String district;
    private String street;
    private String location;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Joins the fields with no rounding or null check: type "google", 48.85, 2.35, accuracy
        // 12.5 and no location give "google 48.85,2.35 ±12.5 null"; a whole accuracy such as 20
        // still prints as 20.0.
        return type + " " + latitude + "," + longitude + " ±" + accuracy + " " + location;
    }
}
