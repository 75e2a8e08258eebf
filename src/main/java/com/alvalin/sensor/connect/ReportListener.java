/*
 * Receives one result object from a worker; CommunicationThread implements it.
 */
package com.alvalin.sensor.connect;

public interface ReportListener {
    void report(Object message);
}
