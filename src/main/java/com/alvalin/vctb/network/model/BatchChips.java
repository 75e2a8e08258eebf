/*
 * Holds a batch check's outcome: failed entries, each with a code and vid, and successful entries
 * as plain strings.
 */
package com.alvalin.vctb.network.model;

import java.util.ArrayList;

public class BatchChips {

    private ArrayList<VidCheckResult> fail;
    private ArrayList<String> success;

    public ArrayList<VidCheckResult> getFailed() {
        return fail;
    }

    public ArrayList<String> getSuccess() {
        return success;
    }
}
