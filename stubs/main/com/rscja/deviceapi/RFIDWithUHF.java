/*
 * Stand-in for the Chainway UHF RFID module API (com.rscja.deviceapi.RFIDWithUHF) of Chainway
 * handhelds. Own code, written from the callers in com.alvalin.prosdk.rfid: a reader that holds
 * simulated Gen2 tags (reserved, UII/EPC, TID and user memory per tag) put in with putTag(), runs
 * inventories over them (with the bank filters and EPC+TID mode set), and reads their memory words
 * (access password checked). Nothing is read from hardware.
 */
package com.rscja.deviceapi;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RFIDWithUHF {

    public enum BankEnum {
        RESERVED,
        UII,
        TID,
        USER
    }

    /**
     * One simulated tag. uii is what an inventory reports: the PC word followed by the EPC (hex).
     * The UII bank is the CRC-16 word followed by uii. Reserved memory holds the kill and access
     * passwords (2 words each). privateUii, when set, is the UII bank from word 2 on as a QT read
     * sees it (the chip's private memory profile).
     */
    public static final class Tag {
        final String tid;
        final String uii;
        String user = "";
        String reserved = "0000000000000000";
        String privateUii;

        public Tag(String tid, String uii) {
            this.tid = clean(tid);
            this.uii = clean(uii);
        }

        public Tag user(String hex) {
            this.user = clean(hex);
            return this;
        }

        public Tag reserved(String hex) {
            this.reserved = clean(hex);
            return this;
        }

        public Tag privateUii(String hex) {
            this.privateUii = clean(hex);
            return this;
        }

        String accessPassword() {
            return reserved.length() >= 16 ? reserved.substring(8, 16) : "00000000";
        }

        String bank(BankEnum bank, boolean qt) {
            switch (bank) {
                case RESERVED:
                    return reserved;
                case TID:
                    return tid;
                case USER:
                    return user;
                default:
                    String crc = String.format(Locale.ROOT, "%04X", crc16(hexToBytes(uii)));
                    return qt && privateUii != null ? crc + uii.substring(0, 4) + privateUii : crc + uii;
            }
        }
    }

    private static final List<Tag> TAGS = new ArrayList<>();
    private static RFIDWithUHF instance;

    private final Map<BankEnum, String[]> filters = new EnumMap<>(BankEnum.class);
    private boolean powerOn;
    private boolean inventoryRunning;
    private boolean epcTidMode;
    private boolean qtPara;
    private int power = 30;
    private int bufferIndex;

    /** Puts a tag into the reader's field. */
    public static void putTag(Tag tag) {
        synchronized (TAGS) {
            TAGS.add(tag);
        }
    }

    /** Takes every tag out of the field. */
    public static void clearTags() {
        synchronized (TAGS) {
            TAGS.clear();
        }
    }

    public static synchronized RFIDWithUHF getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHF();
        }
        return instance;
    }

    public synchronized boolean init() {
        powerOn = true;
        return true;
    }

    public synchronized boolean free() {
        inventoryRunning = false;
        powerOn = false;
        return true;
    }

    public synchronized boolean isPowerOn() {
        return powerOn;
    }

    public synchronized boolean setPower(int power) {
        if (!powerOn || power < 0 || power > 30) {
            return false;
        }
        this.power = power;
        return true;
    }

    public synchronized boolean setEPCTIDMode(boolean enable) {
        if (!powerOn) {
            return false;
        }
        epcTidMode = enable;
        return true;
    }

    public synchronized boolean setQTPara(boolean enable) {
        if (!powerOn) {
            return false;
        }
        qtPara = enable;
        return true;
    }

    /**
     * Inventories report only tags whose bank bits [ptr, ptr + len) equal the first len bits of
     * data; len 0 clears the filter of that bank. ptr and len count bits.
     */
    public synchronized boolean setFilter(BankEnum bank, int ptr, int len, String data, boolean save) {
        if (!powerOn || ptr < 0 || len < 0 || (len > 0 && clean(data).length() * 4 < len)) {
            return false;
        }
        if (len == 0) {
            filters.remove(bank);
        } else {
            filters.put(bank, new String[]{String.valueOf(ptr), String.valueOf(len), clean(data)});
        }
        return true;
    }

    public synchronized boolean startInventoryTag(int flagAnti, int initQ) {
        if (!powerOn || inventoryRunning) {
            return false;
        }
        inventoryRunning = true;
        bufferIndex = 0;
        return true;
    }

    public synchronized boolean stopInventory() {
        if (!powerOn) {
            return false;
        }
        inventoryRunning = false;
        return true;
    }

    /**
     * The next tag seen by the running inventory as {TID, UII}, cycling through the tags in the
     * field like a reader that keeps seeing them; TID is "" unless EPC+TID mode is on. Null when
     * no inventory runs or no tag answers.
     */
    public synchronized String[] readTagFromBuffer() {
        if (!powerOn || !inventoryRunning) {
            return null;
        }
        List<Tag> seen = inventory();
        if (seen.isEmpty()) {
            return null;
        }
        Tag tag = seen.get(bufferIndex++ % seen.size());
        return new String[]{epcTidMode ? tag.tid : "", tag.uii};
    }

    /** The UII of the first tag answering a single inventory round; null when none answers. */
    public synchronized String inventorySingleTag() {
        if (!powerOn || inventoryRunning) {
            return null;
        }
        List<Tag> seen = inventory();
        return seen.isEmpty() ? null : seen.get(0).uii;
    }

    /**
     * Reads cnt words from word ptr of the bank of the tag selected by the filter (filterCnt bits
     * at bit filterPtr of filterBank; 0 selects any tag). Null when no tag matches, the access
     * password is wrong or the words are beyond the bank.
     */
    public synchronized String readData(String accessPwd, BankEnum filterBank, int filterPtr, int filterCnt,
                                        String filterData, BankEnum bank, int ptr, int cnt) {
        return read(accessPwd, filterBank, filterPtr, filterCnt, filterData, bank, ptr, cnt, false);
    }

    /** As readData, through the QT command: the UII bank shows the tag's private profile. */
    public synchronized String readDataWithQT(String accessPwd, BankEnum filterBank, int filterPtr, int filterCnt,
                                              String filterData, BankEnum bank, int ptr, int cnt) {
        return read(accessPwd, filterBank, filterPtr, filterCnt, filterData, bank, ptr, cnt, true);
    }

    /** As readData, from the first tag that answers, without a selection filter. */
    public synchronized String readDataEx(String accessPwd, BankEnum bank, int ptr, int cnt) {
        return read(accessPwd, bank, 0, 0, "", bank, ptr, cnt, false);
    }

    private String read(String accessPwd, BankEnum filterBank, int filterPtr, int filterCnt, String filterData,
                        BankEnum bank, int ptr, int cnt, boolean qt) {
        if (!powerOn || inventoryRunning || ptr < 0 || cnt <= 0) {
            return null;
        }
        String pwd = clean(accessPwd);
        for (Tag tag : tags()) {
            if (filterCnt > 0 && !matches(tag.bank(filterBank, false), filterPtr, filterCnt, clean(filterData))) {
                continue;
            }
            String access = tag.accessPassword();
            if (!access.equals("00000000") && !access.equals(pwd)) {
                return null;
            }
            String words = tag.bank(bank, qt);
            if ((ptr + cnt) * 4 > words.length()) {
                return null;
            }
            return words.substring(ptr * 4, (ptr + cnt) * 4);
        }
        return null;
    }

    private List<Tag> inventory() {
        List<Tag> seen = new ArrayList<>();
        for (Tag tag : tags()) {
            boolean match = true;
            for (Map.Entry<BankEnum, String[]> f : filters.entrySet()) {
                String[] v = f.getValue();
                match &= matches(tag.bank(f.getKey(), false), Integer.parseInt(v[0]), Integer.parseInt(v[1]), v[2]);
            }
            if (match) {
                seen.add(tag);
            }
        }
        return seen;
    }

    private static List<Tag> tags() {
        synchronized (TAGS) {
            return new ArrayList<>(TAGS);
        }
    }

    private static boolean matches(String memoryHex, int bitPtr, int bitLen, String dataHex) {
        String memory = bits(memoryHex);
        String data = bits(dataHex);
        return bitPtr + bitLen <= memory.length() && bitLen <= data.length()
                && memory.substring(bitPtr, bitPtr + bitLen).equals(data.substring(0, bitLen));
    }

    private static String bits(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            String b = Integer.toBinaryString(Character.digit(c, 16));
            sb.append("0000".substring(b.length())).append(b);
        }
        return sb.toString();
    }

    private static String clean(String hex) {
        return hex == null ? "" : hex.replace("-", "").replace(" ", "").toUpperCase(Locale.ROOT);
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The Gen2 CRC-16 (polynomial 0x1021, preset 0xFFFF, complemented) over PC + EPC. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return ~crc & 0xFFFF;
    }
}
