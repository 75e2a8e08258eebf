package com.alvalin.common;

/**
 * Chain the SDK verifies against; only taken by deprecated setters.
 */
public enum ChainMode {
    MAINNET,
    TESTNET
}
