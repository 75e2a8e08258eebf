package com.alvalin.prosdk.rfid.type;

/**
 * UHF chip families the SDK verifies; the name is sent to the server as the chip type.
 */
public enum UHFChipType {
    UHF_CHIP_MR6P,
    UHF_CHIP_M4QT,
    UHF_CHIP_EM4124
}
