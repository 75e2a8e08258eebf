/*
 * Lists the supported handheld device kinds. Each entry has a numeric id, a string key, name and
 * description string resources, and a visibility flag. getDeviceList returns the visible entries
 * in declaration order, and getDeviceType turns a stored key back into an entry, falling back to
 * PHONE. The setters change the shared enum constant itself, so a change is seen by every user of
 * that constant for the rest of the process.
 */
package com.alvalin.vctb.utils.pda;

import android.text.TextUtils;

import com.alvalin.formalwork.R;

import java.util.ArrayList;
import java.util.List;

public enum DeviceType {

    PHONE(0, "PHONE", R.string.device_phone_name, R.string.device_phone_description, true),
    C4050(1, "C4050", R.string.device_c4050_name, R.string.device_c4050_description, true),
    SUPOIN(2, "SUPOIN", R.string.device_SUPOIN_name, R.string.device_supoin_description, true),
    ScanSKU(3, "ScanSKU", R.string.device_ScanSKU_name, R.string.device_scansku_description, true),
    C70(4, "C70", R.string.device_c70_name, R.string.device_c70_description, true),
    /**
     * Its key is "Others", not the constant name, so getDeviceType("DEFAULT") finds no match and
     * returns PHONE.
     */
    DEFAULT(5, "Others", R.string.device_others_name, R.string.device_other_description, true);

    private int id;
    private String deviceName;
    private int deviceNameRes;
    private int description;
    private boolean visible;

    DeviceType(int id, String deviceName, int deviceNameRes, int description, boolean visible) {
        this.id = id;
        this.deviceName = deviceName;
        this.deviceNameRes = deviceNameRes;
        this.description = description;
        this.visible = visible;
    }

    /**
     * All six constants are declared visible, so this returns all of them unless setVisible(false)
     * has been called on one.
     */
    public static List<DeviceType> getDeviceList() {
        List<DeviceType> list = new ArrayList<>();
        for (DeviceType item : DeviceType.values()) {
            if (item.isVisible()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Matches the key exactly and case-sensitively: "C70" gives C70, "c70" gives PHONE. Null or
     * empty input also gives PHONE.
     */
    public static DeviceType getDeviceType(String item) {
        if (TextUtils.isEmpty(item)) {
            return DeviceType.PHONE;
        }
        for (DeviceType deviceType : DeviceType.values()) {
            if (TextUtils.equals(item, deviceType.getDeviceName())) {
                return deviceType;
            }
        }
        return DeviceType.PHONE;
    }

    public int getDescription() {
        return description;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceNameRes() {
        return deviceNameRes;
    }

    public int getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNameRes(int deviceNameRes) {
        this.deviceNameRes = deviceNameRes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
