/*
 * Static info and error logging calls whose bodies are empty, so every message is discarded.
 */
package com.alvalin.vctb.support;

public class Logger {

    public static void logInfo(String item) {
    }

    public static void logError(String item) {
    }

}
