/*
 * Reply body holding TextResult entries in a field named vids, which stays null until set.
 */
package com.alvalin.vctb.business.javascript.response.text;

import java.util.List;

public class GetTextResponse {
    private List<TextResult> vids;

    public List<TextResult> getVids() {
        return vids;
    }

    public void setVids(List<TextResult> vids) {
        this.vids = vids;
    }
}
