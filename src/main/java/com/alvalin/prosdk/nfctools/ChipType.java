/*
 * Kinds of source ChipReader assigns to a read: three NFC technologies, QR code, AOFEI.
 */
package com.alvalin.prosdk.nfctools;

public enum ChipType {
    NFCA_NTAG213,
    NFCV,
    ISO_DEP,
    QR_CODE,
    AOFEI
}
