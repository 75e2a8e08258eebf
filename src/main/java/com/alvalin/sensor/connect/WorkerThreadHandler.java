/*
 * Runs NFC tag exchanges on a looper thread. A Tag message stores the tag and checks it through
 * MifareUltralight for an expected reply to a one-byte command and for acceptable lock-bit pages,
 * recording in isChecked whether commands may run. A Command message writes its encoded request as
 * one MIME NDEF record, then polls the tag's NDEF message until a response whose command id
 * matches the request's first byte appears, and reports each decoded Response. The tag, its Ndef
 * handle and isChecked carry over between messages, so a Tag must be handled before any Command.
 */
package com.alvalin.sensor.connect;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.os.Looper;
import android.os.Message;

import com.alvalin.common.utils.LogUtils;
import com.alvalin.common.utils.StringUtils;
import com.alvalin.prosdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class WorkerThreadHandler extends WorkerHandler {

    /**
     * Set only while handling a Tag; a Command is refused with "tag error" unless the last tag
     * passed both the lock-bit check and the Ndef lookup.
     */
    private boolean isChecked;

    private Tag tag;

    private Ndef ndef;

    public WorkerThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        // A Tag always passes this check. Any other object, including null, needs a stored Ndef,
        // so after setRelease or a failure every non-Tag message just reports null.
        if ((ndef == null || obj == null) && !(obj instanceof Tag)) {
            report(null);
            return;
        }
        try {
            if (obj instanceof Tag) {
                tag = (Tag) obj;
                ndef = Ndef.get(tag);
                // check block of lock bits
                isChecked = blockLockBits();
                // The rejection was already reported inside blockLockBits, and isChecked stays
                // false so later commands are refused.
                if (!isChecked) return;
                // tag has no ndef
                if (ndef == null) {
                    isChecked = false;
                    report(R.string.noNdefFound_message);
                } else {
                    isChecked = true;
                }
            } else {
                if (obj instanceof Command) {
                    if (!isChecked) {
                        report("tag error");
                        return;
                    }
                    byte[] reqBuf = ((Command) obj).encode();
                    List<Response> responses = writeReadNdef(reqBuf, false);
                    responseResult(responses);
                } else if (obj instanceof Boolean) {
                    // ndef is non-null here because of the check at the top; an already connected
                    // handle is left alone.
                    if (ndef.isConnected()) return;
                    ndef.connect();
                    ndef.close();
                }
            }
        } catch (NullPointerException | IOException ignore) {
            report(null);
            tag = null;
            ndef = null;
        }
    }

    @Override
    public void setRelease() {
        // isChecked is left as it is, but with ndef null every following non-Tag message reports
        // null.
        tag = null;
        ndef = null;
    }

    /**
     * Returns false only when the tag answers and fails a check, after reporting why. An exception
     * while checking, including the null pointer from MifareUltralight.get on a tag without that
     * technology, returns true. The connection is always closed in the finally block.
     */
    private boolean blockLockBits() {
        boolean check = true;
        try {
            MifareUltralight ultralight = MifareUltralight.get(tag);
            ultralight.connect();
            if (!ultralight.isConnected()) return false;
            try {
                check = checkType(ultralight);
                if (!check) {
                    report(R.string.noNtagSmartSensor_message);
                } else {
                    boolean b = checkDynamicLockBits(ultralight);
                    // Both checks run even when the dynamic one fails, so each may write its page
                    // before the result is combined.
                    boolean b1 = checkStaticLockBits(ultralight);
                    check = b && b1;
                    if (!check) {
                        report(R.string.lockBitsSet_message);
                    }
                }
            } finally {
                ultralight.close();
            }
        } catch (NullPointerException | IOException | IllegalStateException e) {
            // a failure while checking does not reject the tag
            return true;
        }
        return check;
    }

    private boolean checkType(MifareUltralight ultralight) throws IOException {
        // Accepts only an 8-byte reply whose bytes 0 to 3 and 7 hold the exact values compared
        // below; any other length or value rejects the tag.
        byte[] id = ultralight.transceive(new byte[]{0x60});
        if (id == null || id.length != 8) return false;
        return id[0] == 0 && id[1] == 4 && id[2] == 4 && id[3] == 6 && id[7] == 3;
    }

    private boolean checkDynamicLockBits(MifareUltralight ultralight) throws IOException {
        int page = 0xE2;
        // readPages returns four pages, 16 bytes, starting at page 0xE2. Only the first page is
        // inspected and rewritten.
        byte[] pages = ultralight.readPages(page);
        // Byte 0 must be zero and the low six bits of byte 1 clear, otherwise the tag is rejected
        // without writing.
        boolean correct = pages != null && pages.length == 16 && pages[0] == 0 && (pages[1] & 0x3f) == 0;
        if (!correct) return false;
        // Example: byte 2 of 0x3f gives 0x3f, not 0x7f, so the page is written back with byte 2
        // replaced by 0x7f and bytes 0, 1 and 3 kept.
        if ((pages[2] & 0x7f) != 0x7f) {
            byte[] dst = new byte[4];
            System.arraycopy(pages, 0, dst, 0, dst.length);
            dst[2] = 0x7f;
            ultralight.writePage(page, dst);
        }
        return true;
    }

    private boolean checkStaticLockBits(MifareUltralight ultralight) throws IOException {
        int page = 2;
        byte[] pages = ultralight.readPages(page);
        // Page 2 passes only if the top five bits of byte 2 and all of byte 3 are zero.
        boolean correct = pages != null && pages.length == 16 && (pages[2] & 0xf8) == 0 && pages[3] == 0;
        if (!correct) return false;
        // When any of the low three bits of byte 2 is clear, page 2 is rewritten with byte 2 set
        // to 0x07.
        if ((pages[2] & 0x07) != 0x07) {
            byte[] dst = new byte[4];
            System.arraycopy(pages, 0, dst, 0, dst.length);
            dst[2] = 0x07;
            ultralight.writePage(page, dst);
        }
        return true;
    }

    private void report(Object message) {
        if (reportListener != null) reportListener.report(message);
    }

    private void responseResult(List<Response> responses) {
        // An empty or null result, including a timeout or a failed connect, is reported as no NDEF
        // found.
        if (responses == null || responses.isEmpty()) {
            report(R.string.noNdefFound_message);
        } else {
            for (Response response : responses) {
                report(response);
            }
        }
    }

    /**
     * Throws TimeoutException when the read alone takes over a second. Returns null when there is
     * no message, no records or no decodable record. A FormatException returns whatever was
     * collected before it, which is null.
     */
    private List<Response> readNdef(boolean cache) throws IOException, TimeoutException {
        long delay = System.currentTimeMillis();
        List<Response> responses = null;
        try {
            NdefMessage ndefMessage;
            if (cache) {
                ndefMessage = ndef.getCachedNdefMessage();
            } else {
                ndefMessage = ndef.getNdefMessage();
            }
            if (System.currentTimeMillis() - delay > 1000) {
                throw new TimeoutException();
            }
            if (ndefMessage == null) return null;
            NdefRecord[] ndefRecords = ndefMessage.getRecords();
            if (ndefRecords == null) return null;
            for (NdefRecord ndefRecord : ndefRecords) {
                Response response = decode(ndefRecord);
                if (response != null) {
                    if (responses == null) responses = new ArrayList<>();
                    responses.add(response);
                }
            }
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return responses;
    }

    private void writeNdef(byte[] payload) throws IOException {
        LogUtils.d("Request payload: " + StringUtils.bytesToHexString(payload));
        // The request is sent as a single record, replacing the tag's whole NDEF message.
        NdefRecord ndefRecord = NdefRecord.createMime("n/p", payload);
        NdefRecord[] ndefRecords = new NdefRecord[]{ndefRecord};
        NdefMessage ndefMessage = new NdefMessage(ndefRecords);
        try {
            ndef.writeNdefMessage(ndefMessage);
        } catch (FormatException e) {
            e.printStackTrace();
        }
    }

    private Response decode(NdefRecord ndefRecord) {
        if (ndefRecord == null) return null;
        byte[] payload = ndefRecord.getPayload();
        // Only MIME records whose payload has at least two bytes and a second byte of 1 are
        // decoded; other records, such as the request just written, are skipped.
        if (ndefRecord.getTnf() == NdefRecord.TNF_MIME_MEDIA && payload != null && payload.length >= 2 && payload[1] == 1) {
            return Response.decode(payload);
        }
        return null;
    }

    /**
     * Connects once, writes the request, then polls. Each pass sleeps 50 ms, so the 80 tries
     * usually end first at about 4 s plus read time, while the 8000 ms limit bounds slow reads.
     * The cached message is used only on the first pass. The handle is closed whatever happens.
     */
    private List<Response> writeReadNdef(byte[] req_buf, boolean cache) {
        List<Response> responses = null;
        try {
            ndef.connect();
        } catch (NullPointerException | IOException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
        try {
            writeNdef(req_buf);
            int tryCount = 80; // read at most 80 times or 8s.
            long delay = System.currentTimeMillis();
            long elapsed = 0;
            // read the tag
            while (tryCount > 0 && (responses == null || responses.isEmpty()) && elapsed < 8000) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignore) {
                }
                tryCount--;
                responses = readNdef(cache);
                LogUtils.d("readNdef: tries - " + tryCount + ", responses: " + responses);
                // A response for another command clears the result and writes the request again,
                // so the loop keeps polling.
                if (responses != null && !responses.isEmpty() && !isCorrespond(responses, req_buf)) {
                    // the response belongs to another request, send this one again
                    responses = null;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignore) {
                    }
                    writeNdef(req_buf);
                    LogUtils.d("again writeNdef ");
                }
                cache = false;
                elapsed = System.currentTimeMillis() - delay;
            }
        } catch (NullPointerException | IOException | IllegalStateException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ndef != null) ndef.close();
            } catch (NullPointerException | IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return responses;
    }

    /**
     * True as soon as any response's command id equals the request's first byte, and true for an
     * empty list. Example: ids 5 and 7 with request byte 7 give false after 5, then true at 7.
     */
    private boolean isCorrespond(List<Response> responses, byte[] req_buf) {
        boolean correspond = true;
        for (Response response : responses) {
            if (response.getResponseCommandId() == req_buf[0]) {
                return true;
            }
            correspond = false;
        }
        return correspond;
    }

}
