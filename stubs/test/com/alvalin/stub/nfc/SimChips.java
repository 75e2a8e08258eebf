// Stand-in for the NFC anti-counterfeit tags (and the UHF tags) the SDKs read; no NFC hardware
// exists under Robolectric. Own code, written from what com.alvalin.prosdk.nfctools.ChipReader and
// com.alvalin.prosdk.rfid.UHFReader send. Chips are built from the vids in
// stubs/data/server-seed.json and wrapped in an android.nfc.Tag whose technologies (NfcA, IsoDep,
// Ndef) ChipShadows routes to the chip:
//  - Ntag: an NTAG213 (GET_VERSION, READ, PWD_AUTH against its password; reads from AUTH0 on need
//    the password; a frame it does not know is not answered, which Android reports as an
//    IOException, and the tag stays mute until it is connected again). Ndef reads get its message.
//  - DynamicUrl (AoFei): an Ntag whose URL carries vid, cid and a dynamic id that changes each read.
//  - Type4: an ISO-DEP chip whose application, once selected, signs a 32-byte hash
//    (A0 85 00 00 20 <hash>) with its EC key (ECDSA P-256, the seed's PKCS#8 private key).
// UHF tags for the Chainway reader stand-in come from the same seed (TID, UII, access password,
// private memory).
package com.alvalin.stub.nfc;

import static com.alvalin.stub.server.StubServer.hex;
import static com.alvalin.stub.server.StubServer.unhex;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rscja.deviceapi.RFIDWithUHF;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class SimChips {

    /** Where a vid's page is; the host is one of the seeded authorized domains. */
    public static final String PAGE = "https://v.alvalin.com/v/";

    private static final Map<Tag, Chip> CHIPS = Collections.synchronizedMap(new WeakHashMap<>());

    private SimChips() {
    }

    /** A chip in the field: its uid, technologies, NDEF message and the answers it gives. */
    public abstract static class Chip {
        final byte[] uid;
        NdefMessage ndef;
        NdefMessage lastRead;

        Chip(byte[] uid, NdefMessage ndef) {
            this.uid = uid;
            this.ndef = ndef;
        }

        abstract int[] techs();

        /** A new session (the chip is activated again): volatile state is reset. */
        void connect() {
        }

        NdefMessage readNdef() {
            lastRead = ndef;
            return ndef;
        }

        abstract byte[] transceive(int tech, byte[] frame) throws IOException;
    }

    /** NTAG213: 45 pages of 4 bytes, CC in page 3, AUTH0 in page 0x29, ACCESS 0x2A, PWD 0x2B, PACK 0x2C. */
    public static class Ntag extends Chip {
        static final int PAGES = 45, CFG0 = 0x29, ACCESS = 0x2A, PWD = 0x2B, PACK = 0x2C;
        final byte[] mem = new byte[PAGES * 4];
        boolean authenticated;
        boolean mute;

        Ntag(byte[] uid, NdefMessage ndef) {
            super(uid, ndef);
            System.arraycopy(uid, 0, mem, 0, 3);
            mem[3] = (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]);
            System.arraycopy(uid, 3, mem, 4, 4);
            mem[8] = (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6]);
            System.arraycopy(new byte[]{(byte) 0xE1, 0x10, 0x12, 0x00}, 0, mem, 12, 4);
            mem[CFG0 * 4 + 3] = (byte) 0xFF;
        }

        /** Writes 16 bytes from page first and read/write-protects pages first.. with the password. */
        Ntag protect(int first, byte[] data, byte[] password) {
            System.arraycopy(data, 0, mem, first * 4, 16);
            System.arraycopy(password, 0, mem, PWD * 4, 4);
            mem[CFG0 * 4 + 3] = (byte) first;
            mem[ACCESS * 4] = (byte) 0x80;
            return this;
        }

        @Override
        int[] techs() {
            return new int[]{TagTechnology.NFC_A, TagTechnology.NDEF};
        }

        @Override
        void connect() {
            authenticated = false;
            mute = false;
        }

        @Override
        byte[] transceive(int tech, byte[] f) throws IOException {
            if (tech != TagTechnology.NFC_A || mute || f.length == 0) {
                return nak();
            }
            int cmd = f[0] & 0xFF;
            if (cmd == 0x60 && f.length == 1) {
                return new byte[]{0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x0F, 0x03};
            }
            if (cmd == 0x30 && f.length == 2 && (f[1] & 0xFF) < PAGES && (authenticated || !isProtected(f[1] & 0xFF))) {
                byte[] out = new byte[16];
                for (int i = 0; i < 4; i++) {
                    int page = ((f[1] & 0xFF) + i) % PAGES;
                    if (page != PWD && page != PACK && (authenticated || !isProtected(page))) {
                        System.arraycopy(mem, page * 4, out, i * 4, 4);
                    }
                }
                return out;
            }
            if (cmd == 0x1B && f.length == 5 && Arrays.equals(Arrays.copyOfRange(f, 1, 5), Arrays.copyOfRange(mem, PWD * 4, PWD * 4 + 4))) {
                authenticated = true;
                return Arrays.copyOfRange(mem, PACK * 4, PACK * 4 + 2);
            }
            return nak();
        }

        private boolean isProtected(int page) {
            return (mem[ACCESS * 4] & 0x80) != 0 && page >= (mem[CFG0 * 4 + 3] & 0xFF);
        }

        private byte[] nak() throws IOException {
            authenticated = false;
            mute = true;
            throw new IOException("Transceive failed");
        }
    }

    /** AoFei: the URL names vid and chip id; the dynamic id is the read counter and a digest over it. */
    public static class DynamicUrl extends Ntag {
        final String vid;
        final String cid;
        int counter;

        DynamicUrl(byte[] uid, String vid, String cid) {
            super(uid, null);
            this.vid = vid;
            this.cid = cid;
        }

        @Override
        NdefMessage readNdef() {
            counter++;
            String count = String.format(Locale.ROOT, "%06X", counter);
            String did = count + hex(sha256((cid + count).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
            lastRead = new NdefMessage(NdefRecord.createUri("https://v.alvalin.com/?vid=" + vid + "&cid=" + cid + "&did=" + did));
            return lastRead;
        }
    }

    /** ISO-DEP chip: SELECT by name selects its application; the sign command needs it selected. */
    public static class Type4 extends Chip {
        final PrivateKey key;
        boolean selected;

        Type4(byte[] uid, NdefMessage ndef, PrivateKey key) {
            super(uid, ndef);
            this.key = key;
        }

        @Override
        int[] techs() {
            return new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP, TagTechnology.NDEF};
        }

        @Override
        void connect() {
            selected = false;
        }

        @Override
        byte[] transceive(int tech, byte[] apdu) throws IOException {
            if (tech != TagTechnology.ISO_DEP) {
                throw new IOException("Transceive failed");
            }
            if (apdu.length < 4) {
                return sw(0x6700);
            }
            // The SDK's SELECT is blanked, so the stand-in does not know the application id: any
            // well-formed SELECT by name selects its one application.
            if (apdu[0] == 0x00 && apdu[1] == (byte) 0xA4 && apdu[2] == 0x04 && apdu.length > 5 && apdu.length >= 5 + (apdu[4] & 0xFF)) {
                selected = true;
                return sw(0x9000);
            }
            if (apdu[0] == (byte) 0xA0 && apdu[1] == (byte) 0x85) {
                if (!selected) {
                    return sw(0x6985);
                }
                if (apdu.length != 37 || apdu[4] != 32) {
                    return sw(0x6700);
                }
                try {
                    Signature signer = Signature.getInstance("NONEwithECDSA");
                    signer.initSign(key);
                    signer.update(apdu, 5, 32);
                    byte[] signature = signer.sign();
                    byte[] out = Arrays.copyOf(signature, signature.length + 2);
                    out[signature.length] = (byte) 0x90;
                    return out;
                } catch (Exception e) {
                    return sw(0x6F00);
                }
            }
            return sw(0x6D00);
        }

        private static byte[] sw(int sw) {
            return new byte[]{(byte) (sw >> 8), (byte) sw};
        }
    }

    /** The chip behind a tag made here. */
    static Chip chipOf(Tag tag) {
        Chip chip = CHIPS.get(tag);
        if (chip == null) {
            throw new IllegalStateException("not a SimChips tag");
        }
        return chip;
    }

    /** The tag of a chip, with the technology extras Android fills in at discovery. */
    public static Tag tag(Chip chip) {
        int[] techs = chip.techs();
        Bundle[] extras = new Bundle[techs.length];
        for (int i = 0; i < techs.length; i++) {
            extras[i] = new Bundle();
            if (techs[i] == TagTechnology.NFC_A) {
                extras[i].putShort(NfcA.EXTRA_SAK, (short) (chip instanceof Type4 ? 0x20 : 0x00));
                extras[i].putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, chip instanceof Type4 ? (byte) 0x03 : 0x00});
            } else if (techs[i] == TagTechnology.NDEF) {
                extras[i].putParcelable(Ndef.EXTRA_NDEF_MSG, chip.ndef);
                extras[i].putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
                extras[i].putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);
                extras[i].putInt(Ndef.EXTRA_NDEF_TYPE, chip instanceof Type4 ? Ndef.TYPE_4 : Ndef.TYPE_2);
            } else if (techs[i] == TagTechnology.ISO_DEP) {
                extras[i].putByteArray(IsoDep.EXTRA_HIST_BYTES, new byte[0]);
            }
        }
        Tag tag = Tag.createMockTag(chip.uid, techs, extras, 0);
        CHIPS.put(tag, chip);
        return tag;
    }

    /** The chip the seed stores for a vid, as a tag: NTAG213, QRCODE (its URL on an NTAG), NTAG424, AOFEI. */
    public static Tag seeded(String vid) {
        JsonObject chip = seedChip(vid);
        String type = s(chip, "chipType");
        NdefRecord page = NdefRecord.createUri(PAGE + vid);
        switch (type) {
            case "NTAG213": {
                // url, salt version (4 bytes), vid record (2-byte header, 20-byte vid); the private
                // data sits at page 0x21, the page the SDK derives from this CC
                byte[] vidRecord = new byte[22];
                vidRecord[1] = 20;
                System.arraycopy(unhex(vid), 0, vidRecord, 2, 20);
                NdefMessage m = new NdefMessage(page, record(unhex(s(chip, "saltNo"))), record(vidRecord));
                return tag(new Ntag(unhex(s(chip, "uid")), m).protect(0x21, unhex(s(chip, "privateKey")), unhex(s(chip, "password"))));
            }
            case "QRCODE":
                return tag(new Ntag(blankUid(vid), new NdefMessage(page)));
            case "NTAG424":
                try {
                    PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(unhex(s(chip, "privateKey"))));
                    return tag(new Type4(unhex(s(chip, "uid")), new NdefMessage(page, record(unhex(s(chip, "saltNo")))), key));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            case "AOFEI":
                return tag(new DynamicUrl(blankUid(vid), vid, s(chip, "cid")));
            default:
                throw new IllegalArgumentException("no NFC chip for " + type);
        }
    }

    /** A blank NTAG written with the message the given tag sent at its last read (a copied tag). */
    public static Tag copyOf(Tag original) {
        return tag(new Ntag(new byte[]{0x04, 0x5C, 0x0B, 0x1E, 0x77, 0x21, (byte) 0x80}, chipOf(original).lastRead));
    }

    /** The seeded UHF chip of a vid; a tid other than null puts its UII on a tag with that TID. */
    public static RFIDWithUHF.Tag uhfTag(String vid, String tid) {
        JsonObject chip = seedChip(vid);
        RFIDWithUHF.Tag tag = new RFIDWithUHF.Tag(tid == null ? s(chip, "uid") : tid, s(chip, "uii"))
                .reserved("00000000" + s(chip, "password"));
        return chip.has("privateKey") ? tag.privateUii(s(chip, "privateKey")) : tag;
    }

    private static JsonObject seedChip(String vid) {
        try (InputStream in = SimChips.class.getResourceAsStream("/server-seed.json")) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("vids")) {
                if (s(e.getAsJsonObject(), "vid").equalsIgnoreCase(vid)) {
                    return e.getAsJsonObject().getAsJsonObject("chip");
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("vid not in the seed: " + vid);
    }

    private static byte[] blankUid(String vid) {
        return unhex("04" + vid.substring(0, 12));
    }

    private static NdefRecord record(byte[] payload) {
        return new NdefRecord(NdefRecord.TNF_UNKNOWN, null, null, payload);
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
