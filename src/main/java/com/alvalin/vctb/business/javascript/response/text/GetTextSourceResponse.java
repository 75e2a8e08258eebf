package com.alvalin.vctb.business.javascript.response.text;

import java.util.List;

/**
 * The text sources this device offers, returned to the page under "textSources".
 */
public class GetTextSourceResponse {
    private List<String> textSources;

    public List<String> getTextSources() {
        return textSources;
    }

    public void setTextSources(List<String> textSources) {
        this.textSources = textSources;
    }
}
