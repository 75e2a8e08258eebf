/*
 * Reads identity and signature data from a scanned NFC tag into package-visible fields. read picks
 * the tag technology and stores the hex uuid, then parses the NDEF message. A single record goes
 * through checkIfAoFei; otherwise the flag byte of record 1 selects readNewMap or readOldMap,
 * which set alvaLinId, url, mode and counter. readPrivateKey must follow read, because it branches
 * on the chipType and mode that read stored, and it runs a password-masked exchange that returns
 * signature hex. readType4Info sends a hash of a command string over IsoDep, and most failures
 * surface as BaseException code 2005.
 */
package com.alvalin.prosdk.nfctools;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.text.TextUtils;

import com.alvalin.common.network.engine.BaseException;
import com.alvalin.common.utils.AES256Utils;
import com.alvalin.common.utils.StringUtils;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.prosdk.network.bean.ExternalVerifyRequest;
import com.alvalin.prosdk.utils.NFCUtils;

import java.io.IOException;

class ChipReader {

    /**
     * Only readMap1 assigns this mode, and unlike the other modes it is package-visible.
     */
    final static int GIVENCHY_MODE = 1;

    private static final int NORMAL_MODE = 0;

    private static final int NEW_MODE = 2;

    /**
     * Taken from record 1 of multi-record messages. Its leading character picks the old layout in
     * readOldMap, and single-record messages leave it unset.
     */
    String saltVersion;

    /**
     * Hex string of the tag id, whose byte order depends on chipType (see readUuid).
     */
    String uuid;

    String alvaLinId;

    String url;

    /**
     * Only readCounter assigns this, and only on new-layout payloads; other reads leave the
     * previous value.
     */
    int counter;

    /**
     * Starts as NEW_MODE, and only readMap1 can choose another value. getPrivateKeyPage reads it
     * to pick the page.
     */
    int mode = NEW_MODE;

    private ChipType chipType;

    /**
     * Assigned only when a single-record message yields a request in checkIfAoFei.
     */
    private ExternalVerifyRequest exVerifyRequest;

    /**
     * 检验是否为澳菲公司的芯片
     */
    private boolean checkIfAoFei(NdefRecord[] records) throws BaseException {
        // Any single-record message is handled here and reported as consumed. Multi-record
        // messages return false, so readRecords continues with record 1.
        if (records.length == 1) {
            NdefRecord record = records[0];
            url = NFCUtils.getUrlFromRecord1(record);
            if (TextUtils.isEmpty(url)) {
                alvaLinId = VidUtils.parseVidFromURL(NFCUtils.getContentFromRecord(record));
            } else {
                alvaLinId = VidUtils.parseVidFromURL(url);
            }
            ExternalVerifyRequest request;
            // Bare record content is prefixed so that it parses as a url query string, letting
            // getExVerifyRequest read the same parameters from either form.
            if (TextUtils.isEmpty(url)) {
                request = VidUtils.getExVerifyRequest("https://?" + NFCUtils.getContentFromRecord(record));
            } else {
                request = VidUtils.getExVerifyRequest(url);
            }
            // A parsed request marks the read AOFEI, and its vid overrides the one parsed above;
            // without one the read is QR_CODE. Both overwrite the chipType that readTagInfo set.
            if (request != null) {
                exVerifyRequest = request;
                alvaLinId = exVerifyRequest.getVid();
                // Strips query parameters from url through removeUnusedQueryPara, given the
                // request's vid.
                url = VidUtils.removeUnusedQueryPara(url, exVerifyRequest.getVid());
                chipType = ChipType.AOFEI;
            } else {
                chipType = ChipType.QR_CODE;
            }
            // An empty vid fails with 2005 even though a chip type has already been assigned.
            if (TextUtils.isEmpty(alvaLinId)) {
                throw new BaseException(2005, "");
            }
            return true;
        }
        return false;
    }

    /**
     * Sends one command byte over NfcA and, when the hex reply exceeds 8 characters, compares
     * characters 2 to 7 with DETECT_VALUE; a match aborts the read with code 2009. The connection
     * is closed in finally so readTagInfo can reconnect through Ndef.
     */
    private static void checkIfNHS3152(NfcA nfcA) throws Exception {
        String DETECT_VALUE = "";

        NfcA tech = nfcA;
        tech.connect();
        try {
            byte[] bytes = new byte[]{0x60};
            byte[] resp = tech.transceive(bytes);
            String reponse = StringUtils.bytesToHexString(resp);
            if (reponse.length() > 8) {
                String type = reponse.substring(2, 8);
                if (type.equalsIgnoreCase(DETECT_VALUE)) {
                    throw new BaseException(2009, "");
                }
            }
        } finally {
            tech.close();
        }
    }

    /**
     * Precondition: PASSWORD decodes to at least 4 bytes and uuid has at least 8 bytes. The
     * 10-byte command carries uuid bytes 0 to 7 at offsets 2 to 9 after two header bytes, and its
     * reply is ignored.
     */
    private String getNxpSignature(String PASSWORD, NfcV nfcV, int startPage, byte[] uuid) throws Exception {
        byte[] responseBytes = nfcV.transceive(new byte[]{});                       // 1.  get Random command;
        byte[] cmd = new byte[10];
        cmd[0] = 0x22;
        cmd[1] = (byte) 0x25;
        System.arraycopy(uuid, 0, cmd, 2, 8);
        nfcV.transceive(cmd);                                 // 2.  set Adress vailid command;
        responseBytes = nfcV.transceive(new byte[]{});               // 3.  get Random command;

        byte[] passwordBytes = StringUtils.decodeHexString(PASSWORD);
        int end = 4;
        int randomOffset = 1;
        // Bytes 1 and 2 of the reply are the mask, so at least 3 bytes are required.
        if (responseBytes == null || responseBytes.length < randomOffset + 2) {
            throw new BaseException(2005, "");
        }

        byte[] endBytes = new byte[end];
        // Each of the 4 password bytes is XORed alternately with reply byte 1 and reply byte 2:
        // i=0 uses byte 1, i=1 byte 2, i=2 byte 1, i=3 byte 2.
        for (int i = 0; i < end; i++) {
            int cyclicOffset = i % 2;
            endBytes[i] = (byte) (passwordBytes[i] ^ responseBytes[randomOffset + cyclicOffset]);
        }
        cmd = new byte[8];
        cmd[0] = 0x12;
        cmd[1] = (byte) 0xB3;
        cmd[2] = 4;
        cmd[3] = 1;
        System.arraycopy(endBytes, 0, cmd, 4, endBytes.length);
        byte[] authResponse = nfcV.transceive(cmd);
        // The code treats a first reply byte of 0 as success. The 16 bytes that follow the leading
        // status byte of the page read then become the 32-character hex signature.
        if (authResponse != null && authResponse.length > 0 && authResponse[0] == 0) {
            responseBytes = nfcV.transceive(new byte[]{(byte) 0x2, (byte) 0x23, (byte) startPage, (byte) 0x3});
            byte[] signatureBytes = new byte[16];
            if (responseBytes == null || responseBytes.length < 1 + signatureBytes.length) {
                throw new BaseException(2005, "");
            }
            System.arraycopy(responseBytes, 1, signatureBytes, 0, signatureBytes.length);
            return StringUtils.bytesToHexString(signatureBytes);
        } else {
            throw new BaseException(2005,"");
        }
    }

    /**
     * In NEW_MODE the tag is queried and NFCUtils.getPrivateKeyPageByCC derives the page from the
     * reply. NORMAL_MODE and GIVENCHY_MODE use the fixed page 0x15.
     */
    private int getPrivateKeyPage(NfcA nfcA) throws IOException {
        if (mode == NEW_MODE) {
            byte[] responseBytes = nfcA.transceive(new byte[]{});
            return NFCUtils.getPrivateKeyPageByCC(responseBytes);
        } else {
            return 0x15;
        }
    }

    /**
     * Derives the first private page from byte 3 of the tag response.
     */
    private int getPrivatePageForNfcV(NfcV nfcV) throws IOException {
        byte[] responseBytes = nfcV.transceive(new byte[]{});
        // Byte 3 is read below, so a reply shorter than 4 bytes is rejected with an IOException
        // rather than a BaseException.
        if (responseBytes == null || responseBytes.length < 4) {
            throw new IOException("Unexpected tag response.");
        }
        byte[] pageByte = new byte[1];
        System.arraycopy(responseBytes, 3, pageByte, 0, 1);
        // The page is byte 3 doubled minus 6, so if byteToInt gives 16 the page is 26.
        return StringUtils.byteToInt(pageByte) * 2 - 6;
    }

    /**
     * Uses the same masking as getNxpSignature, with 4 password bytes XORed alternately with reply
     * bytes 1 and 2. It skips the uuid command and uses a different 8-byte command header. Success
     * again requires a first reply byte of 0, and the 16 bytes after the status byte are returned
     * as hex.
     */
    private String getSTSignature(String PASSWORD, NfcV nfcV, int startPage) throws Exception {
        byte[] pwdBytes = StringUtils.decodeHexString(PASSWORD);
        int start = 4;
        byte[] resp = nfcV.transceive(new byte[]{});
        int index = 1;
        if (resp == null || resp.length < index + 2) {
            throw new BaseException(2005, "");
        }
        byte[] realPwd = new byte[start];
        for (int i = 0; i < start; i++) {
            int pwdIndex = i % 2;
            realPwd[i] = (byte) (pwdBytes[i] ^ resp[index + pwdIndex]);
        }
        byte[] pwdCmd = new byte[8];
        pwdCmd[0] = 0x02;
        pwdCmd[1] = (byte) 0xB3;
        pwdCmd[2] = 2;
        pwdCmd[3] = 2;
        System.arraycopy(realPwd, 0, pwdCmd, 4, realPwd.length);
        byte[] pwdResp = nfcV.transceive(pwdCmd);
        if (pwdResp != null && pwdResp.length > 0 && pwdResp[0] == 0) {
            resp = nfcV.transceive(new byte[]{2, 0x23, (byte) startPage, 3});
            byte[] data = new byte[16];
            index = 1;
            if (resp == null || resp.length < index + data.length) {
                throw new BaseException(2005, "");
            }
            System.arraycopy(resp, index, data, 0, data.length);
            return StringUtils.bytesToHexString(data);
        } else {
            throw new BaseException(2005,"");
        }
    }

    /**
     * Precondition: responseBytes has at least 4 bytes, which readRecords checks. The text from
     * byte 4 on is split into single characters. When flag has bit 0x4 or 0x8 set, the second
     * character is parsed as one hex digit, so text "a7" yields counter 7. With neither bit set
     * the counter is 0. A non-hex second character, or text shorter than two characters, throws.
     */
    private void readCounter(byte flag, byte[] responseBytes) {
        byte[] data = new byte[responseBytes.length - 4];
        System.arraycopy(responseBytes, 4, data, 0, responseBytes.length - 4);
        String counterTxt = StringUtils.byteToString(data);
        String[] v = counterTxt.split("");
        if ((flag & 0xC) == 0xC) {
            counter = Integer.parseInt(v[1], 16);
        } else if ((flag & 0x4) == 0x4) {
            counter = Integer.parseInt(v[1], 16);
        } else if ((flag & 0x8) == 0x8) {
            counter = Integer.parseInt(v[1], 16);
        } else {
            counter = 0;
        }
    }

    /**
     * Reads a 20-byte vid from the first record and picks the mode from the salt version.
     */
    private void readMap1(NdefRecord[] records) {
        alvaLinId = NFCUtils.getVidFromRecord(records[0], 20);
        url = "";
        int version = Integer.parseInt(saltVersion, 16);
        int giveSaltVersion = Integer.parseInt("", 16);
        if (TextUtils.equals(saltVersion, "")) {
            mode = GIVENCHY_MODE;
            return;
        }
        if (version > giveSaltVersion) {
            mode = NEW_MODE;
        } else {
            mode = NORMAL_MODE;
        }
    }

    /**
     * Reads the url from the first record and a 20-byte vid from the third record.
     */
    private void readMap2(NdefRecord[] records) {
        // Needs at least 3 records, which readRecords enforces for salt versions starting with
        // "8".
        alvaLinId = NFCUtils.getVidFromRecord(records[2], 20);
        url = NFCUtils.getUrlFromNdefRecord(records[0]);
        mode = NEW_MODE;
    }

    /**
     * Reads the vid from the url (or content) of the first record.
     */
    private void readMap3(NdefRecord[] records) {
        url = NFCUtils.getUrlFromNdefRecord(records[0]);
        // Record content is used only when the first record yields no url.
        if (TextUtils.isEmpty(url)) {
            alvaLinId = VidUtils.parseVidFromURL(NFCUtils.getContentFromRecord(records[0]));
        } else {
            alvaLinId = VidUtils.parseVidFromURL(url);
        }
        mode = NEW_MODE;
    }

    /**
     * Precondition: readRecords has ensured 3 records whenever flag has the url bit set and the
     * url-contains-vid bit clear, since only that branch reads records[2].
     */
    private void readNewMap(NdefRecord[] records, byte flag) {
        mode = NEW_MODE;
        //       4。验证报文含dynamicURL
        if (isIncludeUrl(flag)) {
            if (!isUrlContainVid(flag)) {                                                              // 5。url不包含vid:
                // Bit 0x10 picks the vid length. For example, flag 0xC0 (url set, vid not in url,
                // bit 0x10 clear) reads a vid of length 32 from record 2 and the url from record
                // 0.
                if (isVid20(flag)) {
                    alvaLinId = NFCUtils.getVidFromRecord(records[2], 20);
                } else {
                    alvaLinId = NFCUtils.getVidFromRecord(records[2], 32);
                }
                url = NFCUtils.getUrlFromNdefRecord(records[0]);
            } else {                                                                                // 5。url:含vid:
                url = NFCUtils.getUrlFromNdefRecord(records[0]);
                if (TextUtils.isEmpty(url)) {
                    alvaLinId = VidUtils.parseVidFromURL(NFCUtils.getContentFromRecord(records[0]));
                } else {
                    alvaLinId = VidUtils.parseVidFromURL(url);
                }
            }
        } else {
            // Without a url the vid comes from record 0 and url is cleared.
            if (isVid20(flag)) {  //        4。验证报文不含dynamic:
                // vid20:
                alvaLinId = NFCUtils.getVidFromRecord(records[0], 20);
            } else {
                // vid32:
                alvaLinId = NFCUtils.getVidFromRecord(records[0], 32);
            }
            url = "";
        }
    }

    /**
     * Chooses the old layout from the first character of saltVersion. "8" reads records 0 and 2,
     * "9" parses the vid from record 0's url or content, and anything else goes to readMap1.
     */
    private void readOldMap(NdefRecord[] records) {
        if (saltVersion.startsWith("8")) {
            readMap2(records);
        } else if (saltVersion.startsWith("9")) {
            readMap3(records);
        } else {
            readMap1(records);
        }
    }

    /**
     * The Ndef connection is closed in finally before parsing, so readPrivateKey and readType4Info
     * can later open their own technology connections. A tag without Ndef, a FormatException or a
     * null message all fail with 2005.
     */
    private void readPublicData(Tag tag) throws Exception {
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            throw new BaseException(2005, "");
        }
        ndef.connect();

        NdefMessage ndefMessage = null;
        try {
            ndefMessage = ndef.getNdefMessage();
        } catch (IOException e) {
            throw new IOException("Mock tags don't support this operation.");
        } catch (FormatException e) {
            throw new BaseException(2005, "");
        } finally {
            ndef.close();
        }

        if (ndefMessage == null) {
            throw new BaseException(2005, "");
        } else {
            readRecords(ndefMessage);
        }
    }

    /**
     * Layout is decided in this order: an empty message fails, a single record goes to
     * checkIfAoFei, and otherwise record 1's payload must be non-empty, with its first byte as the
     * flag.
     */
    private void readRecords(NdefMessage ndefMessage) throws BaseException {
        NdefRecord[] records = ndefMessage.getRecords();
        if (records.length <= 0) {
            throw new BaseException(2005, "");
        }
        // Check AOFEI Company
        if (checkIfAoFei(records)) {
            return;
        }
        NdefRecord recordOne = records[1];
        byte[] responseBytes = recordOne.getPayload();
        if (responseBytes == null || responseBytes.length == 0) {
            throw new BaseException(2005, "");
        }
        saltVersion = NFCUtils.getSaltVersionFromRecord(recordOne);                             // 2。得到saltVersion:
        byte flag = responseBytes[0];
        // Bit 0x40 selects the new layout. It needs at least 4 payload bytes for readCounter, and
        // 3 records when the url lacks the vid, so flag 0xC0 with two records fails here with
        // 2005.
        if (isNewRule(flag)) {
            if (responseBytes.length < 4
                    || (isIncludeUrl(flag) && !isUrlContainVid(flag) && records.length < 3)) {
                throw new BaseException(2005, "");
            }
            readNewMap(records, flag);
            readCounter(flag, responseBytes);
        } else {
            // In the old layout, only salt versions starting with "8" read records[2], so only
            // they need a third record.
            if (saltVersion.startsWith("8") && records.length < 3) {
                throw new BaseException(2005, "");
            }
            readOldMap(records);
        }
    }

    /**
     * The command built from PASSWORD is decoded from hex and sent before the page read, and its
     * reply is ignored. Failures inside the exchange become 2005, and the connection is closed in
     * finally.
     */
    private String readSignatureByNfcA(Tag tag, String PASSWORD) throws Exception {
        NfcA nfcA = NfcA.get(tag);
        nfcA.connect();
        try {
            String cmd = "" + PASSWORD;
            byte[] tsBytes = StringUtils.decodeHexString(cmd);
            nfcA.transceive(tsBytes);
            int page = getPrivateKeyPage(nfcA);
            // Sends a read for the chosen page and returns the whole reply as hex.
            byte[] responseBytes = nfcA.transceive(new byte[]{0x30, (byte) page});
            return StringUtils.bytesToHexString(responseBytes);
        } catch (Exception e) {
            throw new BaseException(2005, "");
        } finally {
            nfcA.close();
        }
    }

    /**
     * Byte 6 of the tag id selects the exchange: 0x02 uses getSTSignature and any other value uses
     * getNxpSignature. Both read from the page computed first.
     */
    private String readSignatureByNfcV(Tag tag, String PASSWORD) throws Exception {
        NfcV nfcV = NfcV.get(tag);
        int startPage = 0;
        nfcV.connect();
        try {
            startPage = getPrivatePageForNfcV(nfcV);
            byte[] uuid = tag.getId();
            if (uuid[6] == 0x02) {
                return getSTSignature(PASSWORD, nfcV, startPage);
            } else {
                return getNxpSignature(PASSWORD, nfcV, startPage, uuid);
            }
        } finally {
            nfcV.close();
        }
    }

    private void readTagInfo(Tag tag, ChipType chipType) throws Exception {
        // chipType is stored before readUuid because it decides the id byte order; checkIfAoFei
        // may overwrite it later.
        this.chipType = chipType;
        //  1.  读取物理id:
        readUuid(tag);
        //  2。读取公共信息:
        readPublicData(tag);
    }

    private void readUuid(Tag tag) {
        byte[] uuid = tag.getId();
        // NFCV ids go through bytesToRevertHexString, and all other types go through
        // bytesToHexString.
        if (chipType == ChipType.NFCV) {
            this.uuid = StringUtils.bytesToRevertHexString(uuid);
        } else {
            this.uuid = StringUtils.bytesToHexString(uuid);
        }
    }

    ChipType getChipType() {
        return chipType;
    }

    ExternalVerifyRequest getExVerifyRequest() {
        return exVerifyRequest;
    }

    /**
     * Technologies are tried in the order IsoDep, NfcA, NfcV, so a tag offering IsoDep is
     * classified ISO_DEP even if it also offers NfcA. NfcA tags must first pass checkIfNHS3152,
     * which can abort with 2009. A tag with none of the three fails with 2005.
     */
    void read(Tag tag) throws Exception {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep != null) {
            readTagInfo(tag, ChipType.ISO_DEP);
            return;
        }
        NfcA nfcA = NfcA.get(tag);
        if (nfcA != null) {
            checkIfNHS3152(nfcA);
            readTagInfo(tag, ChipType.NFCA_NTAG213);
            return;
        }
        NfcV nfcV = NfcV.get(tag);
        if (nfcV == null) {
            throw new BaseException(2005, "");
        }
        readTagInfo(tag, ChipType.NFCV);
    }

    String readPrivateKey(Tag tag, String PASSWORD) throws Exception {
        //        2。获取privateKey:
        if (chipType == ChipType.NFCV) {
            return readSignatureByNfcV(tag, PASSWORD);
        } else {
            return readSignatureByNfcA(tag, PASSWORD);
        }
    }

    //APDU 数据交互读信息
    String readType4Info(Tag tag, String cmd) throws Exception {
        // 创建IsoDep实例
        IsoDep isoDep = IsoDep.get(tag);
        // 建立连接
        isoDep.connect();

        String response;
        try {
            // The reply to this first exchange is overwritten below without being checked.
            byte[] responseBytes = isoDep.transceive(new byte[]{});

            byte[] cmdBytes = new byte[37];
            cmdBytes[0] = (byte) 0xA0;
            cmdBytes[1] = (byte) 0x85;
            cmdBytes[2] = 0;
            cmdBytes[3] = 0;
            cmdBytes[4] = 32;  //hash.len
            // The hash fills the bytes from offset 5 on, after a 5-byte header whose last byte
            // states 32. A null hash returns an empty string, and the connection is still closed
            // in finally.
            byte[] hash = AES256Utils.shaEncrypt(cmd);
            if (hash == null) {
                return "";
            }
            System.arraycopy(hash, 0, cmdBytes, 5, hash.length);

            responseBytes = isoDep.transceive(cmdBytes);
            response = StringUtils.bytesToHexString(responseBytes);
            // Only a reply ending in status 9000 counts, and those four hex characters are
            // removed, so reply bytes 12 34 90 00 give "1234". Any other ending yields an empty
            // string.
            if (response.endsWith("9000")) {
                response = response.substring(0, response.length() - 4);
            } else {
                response = "";
            }
        } finally {
            // 断开连接
            isoDep.close();
        }
        return response;
    }

    /**
     * These test bits of the record 1 flag byte, read by readRecords and readNewMap: 0x80 url
     * present, 0x40 new layout, 0x20 url holds the vid, 0x10 vid length 20 rather than 32.
     */
    private boolean isIncludeUrl(byte flag) {
        return (flag & 0x80) == 0x80;
    }

    private boolean isNewRule(byte flag) {
        return (flag & 0x40) == 0x40;
    }

    private boolean isUrlContainVid(byte flag) {
        return (flag & 0x20) == 0x20;
    }

    private boolean isVid20(byte flag) {
        return (flag & 0x10) == 0x10;
    }
}
