/*
 * Reply body holding a list of vid source strings, which stays null until setVidSources is called.
 */
package com.alvalin.vctb.business.javascript.response;

import java.util.List;

//响应class
public class GetVidSourceResponse {
    private List<String> vidSources;

    public List<String> getVidSources() {
        return vidSources;
    }

    public void setVidSources(List<String> vidSources) {
        this.vidSources = vidSources;
    }
}
