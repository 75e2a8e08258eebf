// Stand-in for the NXP "NTAG SmartSensor" logger tag (an NHS31xx NFC temperature logger whose vendor
// firmware also logs humidity and acceleration); no such device exists here. Own code, written from
// what com.alvalin.sensor sends and parses:
//  - NFC: a Type-2 tag (GET_VERSION 0x60, lock pages 2 and 0xE2) with an NDEF message. A command
//    written as one MIME record "n/p" is answered by replacing the message with one "n/p" record
//    holding the response: [0] command id, [1] 0x01, [2..5] result (0 = OK), then the fields.
//    SensorTagShadows routes the MifareUltralight and Ndef calls of a tag made by tag() here.
//  - BLE: a Nordic UART peripheral for the Ble stand-in; frames FF FA / FF FB / FF FC with
//    CRC-16/MODBUS (low byte first), replies sent as 20-byte notifications.
//  - It holds uid, vid, salt and the 16-byte nonce it shares with the SDK host (seed "sensors"),
//    its settings, the last location written and the samples a test logs. SETCONFIG is taken only
//    with the current verify code and a key equal to the first 4 bytes of
//    HMAC-SHA256(nonce, settings || uid || vid || salt); it starts a new log. Start delays and running
//    times are taken in minutes and kept and reported (GETCONFIG, signature) in seconds.
//  - GETCOMPRESSED serves per channel: groups of groupSize = 8176/bits values (u16 LE bit length,
//    then the values packed LSB first; temperature under 11 bits as tenths - mid + 2^(bits-1) - 1,
//    from 11 bits as two's complement tenths; humidity and acceleration bytes in 8 bits), then the
//    signature SHA-256(config132 || nonce || chain), chain = SHA-256(nonce || 16-bit LE values ||
//    chain) per group (humidity hashed as value*10), config132 laid out as the SDK rebuilds it.
package com.alvalin.stub.sensor;

import static com.alvalin.stub.server.StubServer.hex;
import static com.alvalin.stub.server.StubServer.unhex;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.com.heaton.blelibrary.ble.BlePeripheral;

public class SensorTag implements BlePeripheral {
    /** Results in bytes 2..5 of a reply (the SDK passes a SETCONFIG result on as its code). */
    public static final int OK = 0, WRONG_CODE = 0x10, WRONG_KEY = 0x11, BAD_FRAME = 0x12;
    public static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final int PRISTINE = 0x1, CONFIGURED = 0x2, LOGGING = 0x8;
    private static final int TEMPERATURE = 1, HUMIDITY = 2, ACCELERATION = 4;
    private static final Map<Tag, SensorTag> TAGS = Collections.synchronizedMap(new WeakHashMap<>());

    private final byte[] uid, vid, salt, nonce;
    private final Random random = new Random();
    private final byte[] pages = new byte[256 * 4];
    private final byte[] restPower = new byte[9];
    /** Battery in mV, as GETVID reports it. */
    public int battery = 2950;
    /** Sensor type as GETVERSION reports it: 6 temperature, 7 and humidity, 8 and acceleration, 9 all three. */
    public int type = 9;
    private byte[] code = new byte[2];
    private int status = PRISTINE;
    private int configTime;
    /** SETCONFIG bytes 12..85: temperature (16), humidity (11), acceleration (7), place (10), account (30). */
    private byte[] settings = new byte[74];
    private byte[] location = new byte[14];
    private int[] temperature = new int[0], humidity = new int[0];
    private byte[] acceleration = new byte[0];
    private NdefMessage ndef = new NdefMessage(NdefRecord.createMime("n/p", new byte[]{0, 0}));
    private ByteArrayOutputStream bleIn;
    private int bleTotal;

    public SensorTag(byte[] uid, byte[] vid, byte[] salt, byte[] nonce) {
        this.uid = uid;
        this.vid = vid;
        this.salt = salt;
        this.nonce = nonce;
        random.nextBytes(code);
    }

    /** The sensor of the server seed (the host knows its nonce). */
    public static SensorTag seeded() {
        try (InputStreamReader in = new InputStreamReader(SensorTag.class.getResourceAsStream("/server-seed.json"), StandardCharsets.UTF_8)) {
            JsonObject s = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("sensors").get(0).getAsJsonObject();
            return new SensorTag(unhex(s.get("uid").getAsString()), unhex(s.get("vid").getAsString()),
                    unhex(s.get("saltNo").getAsString()), unhex(s.get("nonce").getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The android.nfc.Tag a phone sees for this sensor (NfcA, MifareUltralight, Ndef). */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, 0});
        Bundle ndefExtras = new Bundle();
        ndefExtras.putParcelable(Ndef.EXTRA_NDEF_MSG, ndef);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 868);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = Tag.createMockTag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT, TagTechnology.NDEF},
                new Bundle[]{nfcA, new Bundle(), ndefExtras}, 0);
        TAGS.put(tag, this);
        return tag;
    }

    static SensorTag of(Tag tag) {
        SensorTag sensor = TAGS.get(tag);
        if (sensor == null) {
            throw new IllegalStateException("not a SensorTag tag");
        }
        return sensor;
    }

    /** Settings as configured earlier (a SETCONFIG frame, code and key not checked); the log is emptied. */
    public synchronized void load(byte[] setConfig) {
        configTime = le(setConfig, 8, 4);
        settings = Arrays.copyOfRange(setConfig, 12, 86);
        for (int at : new int[]{3, 7, 19, 23}) { // temperature and humidity start delay, running time
            put(settings, at, le(settings, at, 4) * 60, 4);
        }
        status = CONFIGURED | LOGGING;
        log(new int[0], new int[0], new byte[0]);
    }

    /** Logged samples: temperature in tenths of a degree, humidity in %, acceleration frames as raw bytes. */
    public synchronized void log(int[] temperatureTenths, int[] humidityPercent, byte[] accelerationFrames) {
        temperature = temperatureTenths.clone();
        humidity = humidityPercent.clone();
        acceleration = accelerationFrames.clone();
    }

    // ---------------------------------------------------------------- commands

    public synchronized byte[] answer(byte[] request) {
        int id = request == null || request.length < 2 ? 0 : request[0] & 0xFF;
        byte[] r;
        switch (id) {
            case 0x0A: // GETUID
                r = reply(id, OK, 13);
                System.arraycopy(uid, 0, r, 6, 7);
                return r;
            case 0x7A: // GETVID: vid, salt, battery mV, DPD/ACTIVE current, RAM, acceleration RAM, write ratio
                r = reply(id, OK, 39);
                System.arraycopy(vid, 0, r, 6, 20);
                System.arraycopy(salt, 0, r, 26, 4);
                put(r, 30, battery, 2);
                r[32] = 20;
                r[33] = (byte) 150;
                put(r, 34, 8000, 2);
                put(r, 36, 600, 2);
                r[38] = 45;
                return r;
            case 0x12: // GETVERSION: type (9 = temperature, humidity and acceleration); firmware 1.2.3, hardware 2.0
                r = reply(id, OK, 13);
                r[6] = (byte) type;
                r[8] = 1;
                r[9] = 2;
                r[10] = 3;
                r[11] = 2;
                return r;
            case 0x5C: // GETVERIFYCODE
                r = reply(id, OK, 8);
                System.arraycopy(code, 0, r, 6, 2);
                return r;
            case 0x5B: // WRITELOCATION
                if (request.length < 16) {
                    return reply(id, BAD_FRAME, 6);
                }
                location = Arrays.copyOfRange(request, 2, 16);
                return reply(id, OK, 6);
            case 0x7E:
                return reply(id, setConfig(request), 6);
            case 0x7F:
                return config();
            case 0x8A:
                return compressed(request);
            default:
                return reply(id, BAD_FRAME, 6);
        }
    }

    private int setConfig(byte[] f) {
        if (f.length != 86) {
            return BAD_FRAME;
        }
        if (f[2] != code[0] || f[3] != code[1]) {
            return WRONG_CODE;
        }
        byte[] record = cat(Arrays.copyOfRange(f, 12, 86), uid, vid, salt);
        if (!Arrays.equals(Arrays.copyOf(hmac(record), 4), Arrays.copyOfRange(f, 4, 8))) {
            return WRONG_KEY;
        }
        load(f);
        random.nextBytes(code);
        return OK;
    }

    private byte[] config() {
        byte[] r = reply(0x7F, OK, 143);
        int now = (int) (System.currentTimeMillis() / 1000);
        put(r, 6, configTime, 4);
        put(r, 10, configTime + le(settings, 3, 4), 4);
        put(r, 14, now, 4);
        System.arraycopy(settings, 0, r, 18, 16);
        channel(r, 34, TEMPERATURE);
        System.arraycopy(settings, 16, r, 42, 11);
        channel(r, 53, HUMIDITY);
        System.arraycopy(settings, 27, r, 61, 7);
        channel(r, 68, ACCELERATION);
        System.arraycopy(settings, 34, r, 76, 10);
        System.arraycopy(location, 0, r, 86, 14);
        System.arraycopy(restPower, 0, r, 100, 9);
        put(r, 109, status, 4);
        System.arraycopy(settings, 44, r, 113, 30);
        return r;
    }

    /** Blob length u16, value count u32, group size u16 of one channel. */
    private void channel(byte[] r, int at, int type) {
        int count = values(type).length;
        put(r, at, count == 0 ? 0 : blob(type).length, 2);
        put(r, at + 2, count, 4);
        put(r, at + 6, 8176 / bits(type), 2);
    }

    private byte[] compressed(byte[] f) {
        if (f.length < 5) {
            return reply(0x8A, BAD_FRAME, 6);
        }
        int type = f[2];
        int offset = le(f, 3, 2);
        byte[] blob = values(type).length == 0 ? new byte[0] : blob(type);
        if (offset >= blob.length) {
            return reply(0x8A, BAD_FRAME, 6);
        }
        int length = Math.min(200, blob.length - offset);
        byte[] r = Arrays.copyOf(reply(0x8A, OK, 11), 11 + length);
        r[6] = (byte) type;
        put(r, 7, offset, 2);
        put(r, 9, length, 2);
        System.arraycopy(blob, offset, r, 11, length);
        return r;
    }

    // ---------------------------------------------------------------- samples

    private int bits(int type) {
        return type == TEMPERATURE ? Math.max(1, settings[15] & 0xFF) : 8;
    }

    private int[] values(int type) {
        if (type == TEMPERATURE) return temperature;
        if (type == HUMIDITY) return humidity;
        int[] bytes = new int[type == ACCELERATION ? acceleration.length : 0];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = acceleration[i] & 0xFF;
        }
        return bytes;
    }

    /** Groups of packed values, then the 32-byte signature. */
    private byte[] blob(int type) {
        int bits = bits(type);
        int group = 8176 / bits;
        int[] values = values(type);
        int[] raw = new int[values.length];
        int[] hashed = new int[values.length];
        int mid = ((short) le(settings, 11, 2) + (short) le(settings, 13, 2)) / 2;
        int bias = (1 << (bits - 1)) - 1;
        for (int i = 0; i < values.length; i++) {
            int v = values[i];
            if (type != TEMPERATURE) {
                raw[i] = Math.max(0, Math.min(255, v));
                hashed[i] = type == HUMIDITY ? raw[i] * 10 : raw[i];
            } else if (bits >= 11) {
                raw[i] = v & ((1 << bits) - 1);
                hashed[i] = v;
            } else {
                raw[i] = Math.max(0, Math.min((1 << bits) - 1, v - mid + bias));
                hashed[i] = raw[i] - bias + mid;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chain = new byte[0];
        for (int start = 0; start < values.length; start += group) {
            int end = Math.min(values.length, start + group);
            byte[] packed = pack(Arrays.copyOfRange(raw, start, end), bits);
            out.write(packed.length * 8 & 0xFF);
            out.write(packed.length * 8 >> 8);
            out.write(packed, 0, packed.length);
            byte[] le16 = new byte[(end - start) * 2];
            for (int i = start; i < end; i++) {
                put(le16, (i - start) * 2, hashed[i], 2);
            }
            chain = sha256(cat(nonce, le16, chain));
        }
        byte[] signature = sha256(cat(config132(), nonce, chain));
        out.write(signature, 0, 32);
        return out.toByteArray();
    }

    /** The record the signature covers, laid out as the phone rebuilds it from GETCONFIG. */
    private byte[] config132() {
        return cat(location, restPower, le(configTime, 4), settings, uid, vid, salt);
    }

    static byte[] pack(int[] values, int bits) {
        byte[] out = new byte[(values.length * bits + 7) / 8];
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < bits; k++) {
                int pos = i * bits + k;
                if ((values[i] >> k & 1) != 0) {
                    out[pos / 8] |= 1 << (pos % 8);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- Type 2 and NDEF layers

    synchronized byte[] transceive(byte[] frame) {
        if (frame.length == 1 && frame[0] == 0x60) {
            return new byte[]{0, 4, 4, 6, 1, 0, 0x13, 3};
        }
        return new byte[]{0}; // NAK
    }

    synchronized byte[] readPages(int page) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = pages[(page * 4 + i) % pages.length];
        }
        return out;
    }

    synchronized void writePage(int page, byte[] data) {
        System.arraycopy(data, 0, pages, page * 4, 4);
    }

    synchronized NdefMessage readNdef() {
        return ndef;
    }

    /** The first MIME record's payload is the command; the message then holds the response. */
    synchronized void writeNdef(NdefMessage message) {
        NdefRecord record = message.getRecords()[0];
        ndef = message;
        if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
            ndef = new NdefMessage(NdefRecord.createMime("n/p", answer(record.getPayload())));
        }
    }

    // ---------------------------------------------------------------- BLE (Nordic UART)

    @Override
    public String getAddress() {
        return "C0:5E:" + hex(Arrays.copyOfRange(uid, 3, 7)).replaceAll("(..)(?!$)", "$1:").toUpperCase();
    }

    @Override
    public String getName() {
        return "NHS-" + hex(Arrays.copyOfRange(uid, 5, 7)).toUpperCase();
    }

    @Override
    public boolean hasService(UUID service) {
        return UART.equals(service);
    }

    /** One frame per write; a complete command is answered with framed notifications of 20 bytes. */
    @Override
    public synchronized void onWrite(UUID characteristic, byte[] f, Notifier notifier) {
        if (f.length < 6 || f[0] != -1) return;
        int header = f[1] == -6 ? 11 : 6;
        int length = le(f, header - 2, 2);
        if (f.length < header + length + 2) return;
        byte[] chunk = Arrays.copyOfRange(f, header, header + length);
        if (!Arrays.equals(crc16(chunk), Arrays.copyOfRange(f, header + length, header + length + 2))) {
            bleIn = null;
            return;
        }
        if (f[1] == -6) {
            bleIn = new ByteArrayOutputStream();
            bleTotal = le(f, 3, 4);
        }
        if (bleIn == null) return;
        bleIn.write(chunk, 0, chunk.length);
        if (bleIn.size() < bleTotal) return;
        byte[] reply = frames(answer(bleIn.toByteArray()));
        bleIn = null;
        for (int i = 0; i < reply.length; i += 20) {
            notifier.notify(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
        }
    }

    private static byte[] frames(byte[] p) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = (p.length + 219) / 220;
        for (int i = 0; i < n; i++) {
            byte[] chunk = Arrays.copyOfRange(p, i * 220, Math.min(p.length, i * 220 + 220));
            byte[] head = i == 0 ? cat(new byte[]{-1, -6, p[0]}, le(p.length, 4), le(1, 2))
                    : cat(new byte[]{-1, i == n - 1 ? (byte) -4 : (byte) -5}, le(i + 1, 2));
            byte[] tail = i > 0 && i == n - 1 ? cat(crc16(chunk), crc16(p)) : crc16(chunk);
            byte[] frame = cat(head, le(chunk.length, 2), chunk, tail);
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    /** CRC-16/MODBUS, low byte first. */
    static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? crc >>> 1 ^ 0xA001 : crc >>> 1;
            }
        }
        return le(crc, 2);
    }

    // ---------------------------------------------------------------- bytes

    private static byte[] reply(int id, int result, int length) {
        byte[] r = new byte[length];
        r[0] = (byte) id;
        r[1] = 1;
        put(r, 2, result, 4);
        return r;
    }

    private static void put(byte[] b, int at, int value, int width) {
        for (int i = 0; i < width; i++) {
            b[at + i] = (byte) (value >> 8 * i);
        }
    }

    private static byte[] le(int value, int width) {
        byte[] b = new byte[width];
        put(b, 0, value, width);
        return b;
    }

    private static int le(byte[] b, int at, int width) {
        int v = 0;
        for (int i = 0; i < width; i++) {
            v |= (b[at + i] & 0xFF) << 8 * i;
        }
        return v;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private byte[] hmac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(nonce, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
