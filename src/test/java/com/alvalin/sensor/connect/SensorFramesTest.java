/*
 * Checks the sensor tag wire protocol byte for byte. Command classes must encode to fixed hex
 * strings, and Response.decode must turn hand-built frames into typed responses or null. BleSend
 * and BleReceive must wrap frames and unwrap them again. The frame helper builds every response
 * fixture from offset, value, width triples, so each decode test spells out its field layout.
 * Multi-byte numbers on the wire are little-endian, so the expected hex strings show the low byte
 * first.
 */
package com.alvalin.sensor.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvalin.sensor.connect.ble.BleReceive;
import com.alvalin.sensor.connect.ble.BleSend;
import com.alvalin.sensor.connect.command.GetCompressedCommand;
import com.alvalin.sensor.connect.command.GetConfigCommand;
import com.alvalin.sensor.connect.command.GetUidCommand;
import com.alvalin.sensor.connect.command.GetVerifyCodeCommand;
import com.alvalin.sensor.connect.command.GetVersionCommand;
import com.alvalin.sensor.connect.command.GetVidCommand;
import com.alvalin.sensor.connect.command.SetConfigCommand;
import com.alvalin.sensor.connect.command.WriteLocationCommand;
import com.alvalin.sensor.connect.response.GetCompressedResponse;
import com.alvalin.sensor.connect.response.GetConfigResponse;
import com.alvalin.sensor.connect.response.GetUidResponse;
import com.alvalin.sensor.connect.response.GetVersionResponse;
import com.alvalin.sensor.connect.response.GetVidResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sensor tag wire protocol: command frames, response frames and BLE framing. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowUtil.class)
public class SensorFramesTest {

    /**
     * Hex text without a prefix, two lowercase digits per byte in wire order, so expected values
     * can be written as plain strings such as "0a00".
     */
    private static String hex(byte[] b) {
        return Util.bytesToHexStringWithoutPrefix(b);
    }

    /**
     * Builds a zero-filled frame of the given length with the id in byte 0 and 1 in byte 1. Each
     * following triple is offset, value, width. The value is written little-endian into width
     * bytes starting at offset, and any bytes not covered stay 0.
     */
    private static byte[] frame(int length, int id, Object... offsetValueWidth) {
        byte[] d = new byte[length];
        d[0] = (byte) id;
        d[1] = 1;
        // Walks the varargs three at a time. The offset and width must be boxed ints, because they
        // are cast with (int), while the value may be any Number.
        for (int i = 0; i < offsetValueWidth.length; i += 3) {
            long v = ((Number) offsetValueWidth[i + 1]).longValue();
            for (int k = 0; k < (int) offsetValueWidth[i + 2]; k++) {
                // Shifts by 8 per byte, so 0x04a1b2c3d4e5f6 at offset 6 with width 7 puts f6 e5 d4
                // c3 b2 a1 04 into bytes 6 to 12. A negative value such as -200 with width 2 gives
                // 38 ff.
                d[(int) offsetValueWidth[i] + k] = (byte) (v >> (8 * k));
            }
        }
        return d;
    }

    @Test
    public void queryCommandsAreIdThenZeroTag() {
        // Each query command here encodes as its id byte followed by a single 00.
        assertEquals("0a00", hex(new GetUidCommand().encode()));
        assertEquals("7a00", hex(new GetVidCommand().encode()));
        assertEquals("1200", hex(new GetVersionCommand().encode()));
        assertEquals("7f00", hex(new GetConfigCommand().encode()));
        assertEquals("5c00", hex(new GetVerifyCodeCommand().encode()));
    }

    @Test
    public void getCompressedCarriesTypeThenLittleEndianOffset() {
        // 300 is 0x012C, so it goes out as 2c01 after the type byte 01.
        assertEquals("8a00012c01", hex(new GetCompressedCommand(300, 1).encode()));
    }

    @Test
    public void writeLocationPacksMicroDegreesAccuracyAndTime() {
        // 121473701 = 0x073D8AA5 → a58a3d07, 31230000 = 0x01DC8830 → 3088dc01, 15 → 0f00 in two
        // bytes, and 1700000000 = 0x6553F100 → 00f15365.
        assertEquals("5b00a58a3d073088dc010f0000f15365",
                hex(new WriteLocationCommand(121473701, 31230000, 15, 1700000000).encode()));
    }

    @Test
    public void setConfigInsertsAuthKeyOnceAndPacksFields() {
        SetConfigCommand c = new SetConfigCommand("a3f0", "alice                         ", 1700000000L, true,
                10, 5, 1440, 300, -200, 9, true, 15, 0, 1440, true, 3, 4, 1, 0x10, 0x20, 10,
                121473701, 31230000, 15);
        // Only the first four key bytes, 11223344, show up on the wire, right after the id, 00 and
        // "a3f0".
        c.setAuthKey("11223344aabb");
        c.encode();
        // The wire of the second encode call is the one checked: the key bytes must appear once,
        // not once per call.
        byte[] wire = c.encode();
        StringBuilder account = new StringBuilder("616c696365");
        for (int i = 0; i < 25; i++) account.append("20");
        // The wire order differs from the constructor order: -200 (38ff) comes before 300 (2c01).
        // The account is "alice" followed by 25 spaces (0x20).
        assertEquals("7e00a3f0" + "11223344" + "00f15365" + "01" + "0a00" + "05000000" + "a0050000" + "38ff" + "2c01"
                + "09" + "01" + "0f00" + "00000000" + "a0050000" + "01" + "03" + "04" + "01" + "10" + "20" + "0a"
                + "a58a3d07" + "3088dc01" + "0f00" + account, hex(wire));
    }

    @Test
    public void uidAndVidResponsesDecodeTheirFields() {
        // Puts the 7 UID bytes at offsets 6 to 12. getNfcUid returns them in wire order, not as
        // the number they were written from.
        byte[] uid = frame(13, 0x0A, 6, 0x04a1b2c3d4e5f6L, 7);
        GetUidResponse u = (GetUidResponse) Response.decode(uid);
        assertEquals("f6e5d4c3b2a104", u.getNfcUid());
        assertEquals(NHSMessage.Id.GETUID, u.getId());

        // The VID spans bytes 6 to 25 and the salt version bytes 26 to 29. Battery (2950) is at
        // 30, total RAM (8000) at 34 and ratio (45) at 38, with filler values between them.
        byte[] vid = frame(39, 0x7A, 6, 0x11L, 1, 25, 0x22L, 1, 26, 0x0a0b0c0dL, 4, 30, 2950, 2, 32, 20, 1,
                33, 150, 1, 34, 8000, 2, 36, 600, 2, 38, 45, 1);
        GetVidResponse v = (GetVidResponse) Response.decode(vid);
        // Bytes 6 to 25: 0x11, then eighteen zero bytes, then 0x22, as one hex string.
        assertEquals("11" + "000000000000000000000000000000000000" + "22", v.getVid());
        assertEquals("0d0c0b0a", v.getSaltVersion());
        assertEquals(2950, v.getBattery());
        assertEquals(8000, v.getTotalRam());
        assertEquals(45, v.getRatio());
    }

    @Test
    public void versionResponseTypeSetsSupportedSensors() {
        // Type 8 at byte 6 enables temperature and acceleration but not humidity. Bytes 8 to 10
        // (01 02 03) read as "1.2.3" and bytes 11 to 12 (02 00) as "2.0".
        GetVersionResponse r = (GetVersionResponse) Response.decode(frame(13, 0x12, 6, 8, 1, 8, 0x030201L, 3, 11, 0x0002L, 2));
        assertTrue(r.isSupportTemp() && r.isSupportAccelerate() && !r.isSupportHumility());
        assertEquals("1.2.3", r.getFirmwareVersion());
        assertEquals("2.0", r.getHardwareVersion());
    }

    @Test
    public void configResponseDecodesSettingsLocationStatusAndAccount() {
        // A 143-byte config frame. Byte 18 = 1 is the flag that enables temperature and
        // acceleration in the assertions below. -200 at offset 29 must decode signed, and the
        // status 0x2 | 0x8 = 0xA is at offset 109.
        byte[] d = frame(143, 0x7F, 2, 0, 4, 6, 1700000000L, 4, 18, 1, 1, 19, 10, 2, 29, -200, 2, 31, 300, 2,
                33, 9, 1, 34, 120, 2, 36, 70, 4, 61, 1, 1, 96, 1700000100L, 4, 109, 0x2 | 0x8, 4);
        // The account field starts at byte 113. Its unused bytes stay 0, and trim() below strips
        // them because String.trim removes every char up to U+0020.
        System.arraycopy("alice".getBytes(), 0, d, 113, 5);
        GetConfigResponse c = (GetConfigResponse) Response.decode(d);
        assertEquals(1700000000, c.getConfigTime());
        assertTrue(c.isTempEnable() && c.isAccelerateEnable() && !c.isHumidityEnable());
        assertEquals(10, c.getInterval());
        assertEquals(-200, c.getValidMinimum());
        assertEquals(300, c.getValidMaximum());
        assertEquals(9, c.getAccuracy());
        assertEquals(120, c.getCount());
        assertEquals(70, c.getTemperatureCount());
        assertEquals(1700000100, c.getCurLocationTime());
        assertEquals(0xA, c.getStatus());
        assertEquals("alice", c.getAccount().trim());
    }

    @Test
    public void compressedPayloadKeptOnlyWhenLengthMatches() {
        // Byte 6 is the type and bytes 7 to 8 the offset 300. Bytes 9 to 10 declare a payload
        // length of 3, and bytes 11 to 13 hold that payload.
        byte[] ok = frame(14, 0x8A, 6, 1, 1, 7, 300, 2, 9, 3, 2, 11, 0x030201L, 3);
        GetCompressedResponse r = (GetCompressedResponse) Response.decode(ok);
        assertEquals(300, r.getOffset());
        assertEquals("010203", hex(r.getCompressedBytes()));
        // Cutting the frame to 13 bytes leaves 2 payload bytes against a declared 3, so the
        // payload is dropped, while the frame still decodes as a compressed response.
        assertNull(((GetCompressedResponse) Response.decode(Arrays.copyOf(ok, 13))).getCompressedBytes());
    }

    @Test
    public void unknownIdOrShortFrameDecodesToNull() {
        // 0x33 is not a response id the decoder maps.
        assertNull(Response.decode(frame(13, 0x33)));
        // A known id is not enough: a config frame of 100 bytes is shorter than the 143 the
        // decoder needs and also yields null.
        assertNull(Response.decode(frame(100, 0x7F)));
    }

    @Test
    public void bleFrameCarriesLengthsAndCrc16() {
        // A two-byte command fits in a single BLE frame, so exactly one package comes back.
        List<byte[]> frames = BleSend.getPackage(new GetUidCommand().encode());
        assertEquals(1, frames.size());
        assertEquals("fffa0a02000000010002000a000710", hex(frames.get(0)));
    }

    @Test
    public void bleReceiveReassemblesSplitFramesAndDropsBadCrc() {
        byte[] uid = frame(13, 0x0A, 6, 0x04a1b2c3d4e5f6L, 7);
        byte[] bad = BleSend.getPackage(uid).get(0);
        // Flips one bit inside the first packaged frame so that its CRC check fails.
        bad[12] ^= 1;
        List<Response> got = new ArrayList<>();
        BleReceive receive = new BleReceive();
        receive.setReceiveListener(got::add);
        byte[] wire = Util.merged(bad, BleSend.getPackage(uid).get(0));
        // Feeds the bad and the good frame back to back in 20-byte chunks, so frames straddle
        // chunk boundaries and must be reassembled across calls.
        for (int i = 0; i < wire.length; i += 20) {
            receive.receiveBuffer(Arrays.copyOfRange(wire, i, Math.min(wire.length, i + 20)));
        }
        // Only the intact frame reaches the listener; the corrupted one produces no response at
        // all.
        assertEquals(1, got.size());
        assertEquals("f6e5d4c3b2a104", ((GetUidResponse) got.get(0)).getNfcUid());
    }
}
