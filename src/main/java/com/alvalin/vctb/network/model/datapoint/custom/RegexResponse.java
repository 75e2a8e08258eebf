/*
 * Mutable holder for a paramRegex string and a paramCheckMessage string. The class never compiles
 * paramRegex, so an invalid pattern only shows up where a caller uses it.
 */
package com.alvalin.vctb.network.model.datapoint.custom;

public class RegexResponse {

    private String paramCheckMessage;
    private String paramRegex;

    public String getParamCheckMessage() {
        return paramCheckMessage;
    }

    public String getParamRegex() {
        return paramRegex;
    }

    public void setParamCheckMessage(String paramCheckMessage) {
        this.paramCheckMessage = paramCheckMessage;
    }

    public void setParamRegex(String paramRegex) {
        this.paramRegex = paramRegex;
    }

    /**
     * Builds text such as RegexResponse{paramCheckMessage='abc', paramRegex='x'}; a null field
     * prints as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "RegexResponse{" +
                "paramCheckMessage='" + paramCheckMessage + '\'' +
                ", paramRegex='" + paramRegex + '\'' +
                '}';
    }
}
