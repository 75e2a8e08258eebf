/*
 * Defines the sensor protocol's command ids and known firmware versions, and maps each command id
 * to the class name of its response for a given firmware version. Id values are stored as signed
 * bytes, which affects lookups, and SwVersion.GetEnum picks a firmware version from four numbers.
 * RESPONSE holds tables for two versions, and swVersion is a shared mutable field that starts at
 * UNKNOWN.
 */
package com.alvalin.sensor.connect;

import com.alvalin.sensor.connect.response.GetCompressedResponse;
import com.alvalin.sensor.connect.response.GetConfigResponse;
import com.alvalin.sensor.connect.response.GetUidResponse;
import com.alvalin.sensor.connect.response.GetVerifyCodeResponse;
import com.alvalin.sensor.connect.response.GetVersionResponse;
import com.alvalin.sensor.connect.response.GetVidResponse;
import com.alvalin.sensor.connect.response.SetConfigResponse;
import com.alvalin.sensor.connect.response.WriteKeyResponse;
import com.alvalin.sensor.connect.response.WriteLocationResponse;

import java.util.HashMap;

public class NHSMessage {
    public enum Id {
        NONE(0x00),

        GETUID(0x0A),
        GETVID(0x7A),
        GETVERSION(0x12),
        SETCONFIG(0x7E),
        GETCONFIG(0x7F),
        GETCOMPRESSED(0x8A),

        WRITEKEY(0x7B),
        WRITELOCATION(0x5B),
        WRITELIS3DH(0x8B),
        GETLIS3DH(0x8C),
        REASLIS3DH(0x8D),
        GETVERIFYCODE(0x5C),
        ;

        private final byte id;

        Id(int id) {
            this.id = (byte) id;
        }

        /**
         * Scans in declaration order; a value that matches no id gives NONE.
         */
        public static Id GetEnum(int value) {
            for (Id val : Id.values()) {
                if (val.Compare(value))
                    return val;
            }
            return Id.NONE;
        }

        /**
         * The stored byte is sign-extended before comparing, so ids of 0x80 and above only match a
         * value taken from a byte. GETCOMPRESSED holds -118, so a raw byte 0x8A widened to -118
         * matches, while Compare(0x8A), which passes 138, does not.
         */
        public boolean Compare(int value) {
            return this.id == value;
        }

        public byte getInt() {
            return this.id;
        }
    }

    public enum SwVersion {
        /**
         * NHS sw version
         */
        UNKNOWN(0), _1619_8_4_0_(1),
        _1638_0_5_0_(2), _1707_10_5_0_(3),
        _1748_13_6_0_(4)
        ;

        /**
         * The correspond order of magnitude relations are below.<br>
         * <code>SwVersion.UNKNOWN < SwVersion._1619_8_4_0_ < SwVersion._1638_0_5_0_ < SwVersion._1707_10_5_0_ < SwVersion._1748_13_6_0_</code>
         */
        private static final int[][] versionNumbers = new int[][]{
                {0, 0, 0, 0},
                {1619, 8, 4, 0},
                {1638, 0, 5, 0},
                {1707, 10, 5, 0},
                {1748, 13, 6, 0},
        };

        private final int version;

        SwVersion(int version) {
            this.version = version;
        }

        /**
         * Checks every version in declaration order and keeps the last match; a version matches
         * when the patch is equal and each other number is at least its table entry. Example
         * (1700, 12, 5, 3): 1638.0.5.0 matches, and 1707.10.5.0 fails because 1700 < 1707, so the
         * result is _1638_0_5_0_. With no match the result is UNKNOWN.
         */
        public static SwVersion GetEnum(int major, int minor, int patch, int build) {
            SwVersion retVal = UNKNOWN;
            for (SwVersion ver : SwVersion.values()) {
                // version equals each constant's row in versionNumbers, so a new version needs its
                // constant and its table row added in step.
                int[] verNum = versionNumbers[ver.getVersion()];

                if (verNum[0] <= major &&
                        verNum[1] <= minor &&
                        verNum[2] == patch &&
                        verNum[3] <= build)
                    retVal = ver;
            }
            return retVal;
        }

        public int getVersion() {
            return this.version;
        }
    }

    private static final HashMap<Id, String> _unknown_response = new HashMap<Id, String>() {{
       put(Id.GETVERSION, GetVersionResponse.class.getName());
    }};

    private static final HashMap<Id, String> defaultResponse = new HashMap<Id, String>() {{
        put(Id.GETVERSION, GetVersionResponse.class.getName());
        put(Id.GETCONFIG, GetConfigResponse.class.getName());
        put(Id.SETCONFIG, SetConfigResponse.class.getName());

        put(Id.GETVID, GetVidResponse.class.getName());
        put(Id.GETUID, GetUidResponse.class.getName());
        put(Id.GETCOMPRESSED, GetCompressedResponse.class.getName());

        put(Id.WRITELOCATION, WriteLocationResponse.class.getName());
        put(Id.WRITEKEY, WriteKeyResponse.class.getName());
        put(Id.GETVERIFYCODE, GetVerifyCodeResponse.class.getName());
    }};

    /**
     * Response class names by command id, per NHS sw version
     */
    public static final HashMap<NHSMessage.SwVersion, HashMap<NHSMessage.Id, String>> RESPONSE =
            new HashMap<NHSMessage.SwVersion, HashMap<NHSMessage.Id, String>>() {{
                // Only UNKNOWN and _1748_13_6_0_ have tables, and the UNKNOWN table maps only
                // GETVERSION; other versions have no entry here.
                put(SwVersion.UNKNOWN, _unknown_response);
                put(SwVersion._1748_13_6_0_, defaultResponse);
            }};

    public static SwVersion swVersion = SwVersion.UNKNOWN;
}
