/*
 * Carries one work location chosen as the new location; it is set once in the constructor and read
 * back through the getter.
 */
package com.alvalin.vctb.business.javascript.activity.selectlocation.event;

import com.alvalin.vctb.network.model.location.WorkLocation;

public class SelectNewLocationEvent {
    private WorkLocation location;

    public SelectNewLocationEvent(WorkLocation location) {
        this.location = location;
    }

    public WorkLocation getLocation() {
        return location;
    }
}
