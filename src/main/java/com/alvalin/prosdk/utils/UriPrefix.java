package com.alvalin.prosdk.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The URI identifier codes of the NFC Forum URI record type definition: the first payload byte of
 * a URI record names the prefix that precedes the rest of the payload.
 */
public class UriPrefix {

    private static final String[] PREFIXES = {
            "",
            "http://www.",
            "https://www.",
            "http://",
            "https://",
            "tel:",
            "mailto:",
            "ftp://anonymous:anonymous@",
            "ftp://ftp.",
            "ftps://",
            "sftp://",
            "smb://",
            "nfs://",
            "ftp://",
            "dav://",
            "news:",
            "telnet://",
            "imap:",
            "rtsp://",
            "urn:",
            "pop:",
            "sip:",
            "sips:",
            "tftp:",
            "btspp://",
            "btl2cap://",
            "btgoep://",
            "tcpobex://",
            "irdaobex://",
            "file://",
            "urn:epc:id:",
            "urn:epc:tag:",
            "urn:epc:pat:",
            "urn:epc:raw:",
            "urn:epc:",
            "urn:nfc:",
    };

    /**
     * Identifier code (0x00..0x23) to prefix; keyed by Byte so a payload byte looks it up directly.
     */
    public static final Map<Byte, String> URI_PREFIX_MAP;

    static {
        Map<Byte, String> map = new HashMap<>();
        for (int i = 0; i < PREFIXES.length; i++) {
            map.put((byte) i, PREFIXES[i]);
        }
        URI_PREFIX_MAP = Collections.unmodifiableMap(map);
    }
}
