/*
 * Two states, covering chip verification and SKU info loading.
 */
package com.alvalin.prosdk.nfctools;

public enum VerifyStatus {
    CHIPVERIFY, SKULOADING
}
