/*
 * Parses NDEF record payloads into strings: vid bytes as hex, URIs rebuilt from a one-byte prefix
 * code plus the remaining bytes, a 4-byte salt version as hex, and raw UTF-8 content. It also
 * computes a page number from a capability-container byte. It derives a 4-byte password from a
 * 20-byte hex value by selecting bytes with an XOR-built bit mask. The methods share no state and
 * can be called in any order; all hex output comes from StringUtils.bytesToHexString.
 */
package com.alvalin.prosdk.utils;

import android.nfc.NdefRecord;
import android.text.TextUtils;

import com.alvalin.common.utils.StringUtils;
import com.alvalin.common.utils.VidUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NFCUtils {
    /**
     * Byte lengths meant for getVidFromRecord; of these, only 20 moves the start offset.
     */
    public static final int VID_SIZE_20 = 20;
    public static final int VID_SIZE_32 = 32;

    //old saltVersion 0x35353088
    public final static String oldSaltVersion = "35353088";
    public final static String givenchyOldSaltVersion = "31313031";
    public static final int DEFAULT_PRI_PAGE = 21;

    /***
     * 获取vid
     * @param record
     * @param length  length of vid
     */
    public static String getVidFromRecord(NdefRecord record, int length) {
        byte[] payload = record.getPayload();
        // A 20-byte vid starts after two leading payload bytes, and any other length starts at
        // byte 0. Example: length 20 needs at least 22 payload bytes and copies bytes 2 to 21,
        // giving 40 hex characters. A shorter payload or a negative length returns "".
        int offset = length == VID_SIZE_20 ? 2 : 0;
        if (payload == null || length < 0 || payload.length < offset + length) {
            return "";
        }
        byte[] vidByteArray = new byte[length];
        if (length == VID_SIZE_20) {
            System.arraycopy(payload, 2, vidByteArray, 0, length);
        } else {
            System.arraycopy(payload, 0, vidByteArray, 0, length);
        }
        return StringUtils.bytesToHexString(vidByteArray);
    }

    /**
     * 获取vid
     * @param ndefRecord ndefRecord
     */
    public static String getVidFromRecord(NdefRecord ndefRecord) {
        // Returns the whole payload as hex, with no offset or length check.
        byte[] payload = ndefRecord.getPayload();
        return StringUtils.bytesToHexString(payload);
    }

    /***
     * 获取record 页面
     * @param ndefRecord ndefRecord
     */
    public static String getUrlFromRecord1(NdefRecord ndefRecord) {
        byte[] payload = ndefRecord.getPayload();
        if (payload == null || payload.length == 0) {
            return "";
        }
        // Byte 0 is looked up as a URI prefix code; an unknown code or an empty prefix returns "".
        String s = UriPrefix.URI_PREFIX_MAP.get(payload[0]);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        byte[] prefixBytes = s.getBytes(Charset.forName("UTF-8"));
        // The prefix replaces the code byte: an 8-byte prefix and a 12-byte payload give 8 + 12 -
        // 1 = 19 bytes.
        byte[] fullPayload = new byte[prefixBytes.length + payload.length - 1];
        System.arraycopy(prefixBytes, 0, fullPayload, 0, prefixBytes.length);
        System.arraycopy(payload, 1, fullPayload, prefixBytes.length, payload.length - 1);
        String url = new String(fullPayload, Charset.forName("UTF-8"));
        if (VidUtils.checkURL(url)) {
        }
        return url;
    }

    /***
     * 获取record 页面
     * @param ndefRecord ndefRecord
     */
    public static String getUrlFromNdefRecord(NdefRecord ndefRecord) {
        byte[] payload = ndefRecord.getPayload();
        if (payload == null || payload.length == 0) {
            return "";
        }
        //uri type
        String prefix = UriPrefix.URI_PREFIX_MAP.get(payload[0]);
        // Unlike getUrlFromRecord1, only a missing prefix is rejected here, so an empty prefix
        // still goes on to be rebuilt.
        if (prefix == null) {
            return "";
        }
        byte[] prefixBytes = prefix.getBytes(Charset.forName("UTF-8"));
        byte[] fullPayload = new byte[prefixBytes.length + payload.length - 1];
        System.arraycopy(prefixBytes, 0, fullPayload, 0, prefixBytes.length);
        System.arraycopy(payload, 1, fullPayload, prefixBytes.length, payload.length - 1);
        String url = new String(fullPayload, Charset.forName("UTF-8"));
        // The rebuilt URL is returned only if VidUtils.checkURL accepts it; otherwise the result
        // is "".
        if (VidUtils.checkURL(url)) {
            return url;
        }
        return "";
    }

    /***
     * 获取record 版本号
     * @param ndefRecord ndefRecord
     */
    public static String getSaltVersionFromRecord(NdefRecord ndefRecord) {
        byte[] payload = ndefRecord.getPayload();
        byte[] versionArray = new byte[4];
        // Requires at least 4 payload bytes. They come back as 8 hex characters, the same length
        // as the salt-version constants above.
        if (payload == null || payload.length < versionArray.length) {
            return "";
        }
        System.arraycopy(payload, 0, versionArray, 0, versionArray.length);
        return StringUtils.bytesToHexString(versionArray);
    }

    public static int getPrivateKeyPageByCC(byte[] ccValue) {
        byte[] size = new byte[1];
        // ccValue must hold at least 3 bytes; only byte 2 is used.
        System.arraycopy(ccValue, 2, size, 0, size.length);
        // The page works out to 2 * size - 3: a size value of 18 gives 36 + 4 - 7 = 33.
        int sizeInt = StringUtils.byteToInt(size);
        // page derived from the size byte of the capability container
        return sizeInt * 2 + 4 - 7;
    }

    public static String getContentFromRecord(NdefRecord record) {
        byte[] payload = record.getPayload();
        // Decodes the whole payload, byte 0 included, as UTF-8.
        return new String(payload, StandardCharsets.UTF_8);
    }

    /**
     * givench old
     *
     * @param macPwd mac address
     */
    public static String getGivenchyOldPassword(String macPwd) {
        // macPwd must decode to at least 20 bytes, because bytes up to index 19 are read.
        byte[] macByteArray = StringUtils.decodeHexString(macPwd);
        byte[] pwdByteArray = new byte[4];
        // 位反-位异或,xor
        int index = 0;
        // Builds a 24-bit mask. Bits 16-23 hold the XOR of bytes 13-15, bits 8-15 the XOR of bytes
        // 0-2, and bits 0-7 the XOR of bytes 17-19. The fields don't overlap, so += acts as OR.
        int bitwiseXorTo2bytes =
                (macByteArray[13] & 0xFF ^ macByteArray[14] & 0xFF ^ macByteArray[15] & 0xFF)
                        << 16;
        bitwiseXorTo2bytes +=
                (macByteArray[0] & 0xFF ^ macByteArray[1] & 0xFF ^ macByteArray[2] & 0xFF) << 8;
        bitwiseXorTo2bytes +=
                macByteArray[17] & 0xFF ^ macByteArray[18] & 0xFF ^ macByteArray[19] & 0xFF;
        // 计算得到，存在在 i的ID中
        for (int i = 0; index < 4 && i < 20; i++) {
            //&和XOR 只能是int 无法byte， 0-31
            if ((bitwiseXorTo2bytes & (1 << (19 - i))) != 0) {
                // First pass: walking bits 19 down to 0, byte i is taken when bit 19-i is set,
                // until 4 bytes are collected. Bits 20-23 are never consulted.
                pwdByteArray[index++] = macByteArray[i];
                if (index == 5) {
                    break;
                }
            }
        }
        if (index < 5) {
            for (int i = 0; index < 4 && i < 20; i++) {
                //&和XOR 只能是int 无法byte， 0-31 写入0 的index
                if ((bitwiseXorTo2bytes & (1 << (19 - i))) == 0) {
                    // Second pass fills the remaining slots from bytes whose bit is clear, again
                    // in index order. Example: if only bits 19 and 15 are set among bits 0-19,
                    // bytes 0 and 4 are taken first, then bytes 1 and 2.
                    pwdByteArray[index++] = macByteArray[i];
                    if (index == 5) {
                        break;
                    }
                }
            }
        }
        // The 20 candidate bytes always fill all 4 slots, so the result is 8 hex characters, the
        // length checkUHFPassword requires.
        return StringUtils.bytesToHexString(pwdByteArray);
    }
}
