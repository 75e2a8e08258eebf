package com.alvalin.vctb.network.model.location;

/**
 * The provider a WorkLocation came from; its name is stored in WorkLocation.type.
 */
public enum LocationType {
    BAIDU("baidu"),
    GOOGLE("google");

    private final String name;

    LocationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
