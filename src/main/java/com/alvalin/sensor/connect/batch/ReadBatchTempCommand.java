/*
 * Reads one compressed block of batch sensor data from the chip in chunks, sending a
 * GetCompressedCommand through NdefSDK for each offset and sending the next request from each
 * reply until dataSize bytes have arrived. Chunks are merged, the trailing 32 bytes are split off
 * as a hash, and the rest is split into groups that are decoded one by one. Temperature reads are
 * merged using ymid and accuracy, while humidity and acceleration reads are flattened to a list.
 * Every error and the final result go to ReadBatchTempNotify.onTemperature and clear running.
 * setGroupSize and setSensorCount must be set before a read, because parsing depends on them, and
 * stop bumps readId so that replies from an earlier read are dropped.
 */
package com.alvalin.sensor.connect.batch;

import android.util.SparseArray;

import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;
import com.alvalin.sensor.connect.command.GetCompressedCommand;
import com.alvalin.sensor.connect.response.GetCompressedResponse;

import java.util.List;

public class ReadBatchTempCommand {
    /**
     * Receives the outcome; stop() sets it to null so that late results are not delivered.
     */
    private ReadBatchTempNotify readCallback;

    /**
     * While true, every start method returns at once; each path that ends a read sets it back to
     * false.
     */
    private boolean running = false;
    private int dataSize;
    private int accuracy;
    private int ymid;
    private int sensorCount;
    private int groupSize;

    private byte[] authKey;

    /**
     * Received chunks keyed 0, 1, 2… in arrival order; during parsing it is replaced by the
     * per-group compressed data.
     */
    private SparseArray<byte[]> sparseArray = new SparseArray();
    /**
     * Offset of the request in flight; a reply that carries any other offset ends the read as an
     * error.
     */
    private int currentOffset = 0;
    private int currentCommand = READ_TEMP_COMMAND;
    /**
     * Generation counter; each request's callback captures it, and stop() increments it.
     */
    private int readId = 0;

    private static final int READ_TEMP_COMMAND = 1;
    private static final int READ_HUMIDITY_COMMAND = 2;
    private static final int READ_ACCELERATE_COMMAND = 4;

    /**
     * Only a Response continues the read; null, an Integer code or any other object ends it
     * through setException.
     */
    private ChipCallback chipCallback = new ChipCallback() {
        @Override
        public void onCallback(Object result) {
            if (result == null) {
                setException(result);
            } else if (result instanceof Integer) {
                setException(result);
            } else if (result instanceof Response) {
                handleGetCompressedResponse((Response) result);
            } else {
                setException(result);
            }
        }
    };

    private void handleGetCompressedResponse(Response response) {
        if (response instanceof GetCompressedResponse) {
            GetCompressedResponse getCompressedResponse = (GetCompressedResponse) response;
            int result = getCompressedResponse.getResult();
            int offset = getCompressedResponse.getOffset();
            int length = getCompressedResponse.getLength();
            // A nonzero result or an offset mismatch stops the read and reports the result code as
            // the error.
            if (result != 0 || currentOffset != offset) {
                running = false;
                if (readCallback != null) {
                    readCallback.onTemperature(result, null, null);
                }
                return;
            }
            // Example: a reply at offset 0 with length 200 makes the next request ask for offset
            // 200; a length of 0 or less repeats the same offset.
            if (length > 0) {
                offset += length;
            }
            // Putting at key size appends, keeping keys contiguous in arrival order.
            int size = sparseArray.size();
            sparseArray.put(size, getCompressedResponse.getCompressedBytes());
            // Once the offset reaches or passes dataSize (for example 500 ≥ 500), no more requests
            // are sent and parsing starts.
            if (offset >= dataSize) {
                parseTemperature(result);
            } else {
                sendGetCompressedCommand(offset);
            }
        } else {
            // A Response of another type is itself passed as the error object.
            running = false;
            if (readCallback != null) {
                readCallback.onTemperature(response, null, null);
            }
        }
    }

    private void parseTemperature(int resultCode) {
        SparseArray<int[]> allSparseData = new SparseArray<>();
        byte[] compressedBytes = Util.merged(sparseArray);

        // These trailing 32 bytes are returned as the hash argument of onTemperature.
        byte[] last32Bytes = Util.getLast32Bytes(compressedBytes);
        int compressedLength = compressedBytes.length;

        // With 32 bytes or fewer nothing is decoded, so allSparseData stays empty and the result
        // list is built from no groups.
        if (compressedLength > 32) {
            compressedBytes = Util.copy(compressedBytes, 0, compressedLength - 32);
            SparseArray<byte[]> groupCompressedData = Util.getGroup(compressedBytes);
            if (groupCompressedData != null) {
                sparseArray = groupCompressedData;
            } else {
                // When getGroup returns null there are zero groups, so the loop below does not
                // run.
                sparseArray.clear();
            }

            int size = sparseArray.size();
            // The last group holds the remaining sensors; for example, sensorCount 100, groupSize
            // 32 and 4 groups give 100 - 96 = 4.
            int lastSize = sensorCount - groupSize * (size - 1);

            byte[] bytes;
            for (int i = 0; i < size; i++) {
                bytes = sparseArray.get(i);
                // A missing group or one of 2048 or more bytes ends the read, reporting
                // resultCode, which is 0 on this path.
                if (bytes == null || bytes.length >= 2048) {
                    running = false;
                    if (readCallback != null) {
                        readCallback.onTemperature(resultCode, null, null);
                    }
                    return;
                }
                int curSize = i < size - 1 ? groupSize : lastSize;
                // A group that fails to decode ends the read and reports the error.
                try {
                    allSparseData.put(i, Util.decode(bytes, bytes.length, accuracy, curSize));
                } catch (Exception e) {
                    e.printStackTrace();
                    setException(e);
                    return;
                } catch (Error e) {
                    e.printStackTrace();
                    setException(e);
                    return;
                }
            }
        }

        List<Integer> temp;
        // Only temperature reads are scaled with ymid and accuracy; other kinds are flattened
        // directly.
        if (currentCommand == READ_TEMP_COMMAND) {
            temp = Util.mergedTemperature(allSparseData, ymid, accuracy);
        } else {
            temp = Util.sparseToList(allSparseData);
        }
        allSparseData.clear();
        running = false;
        if (readCallback != null) {
            readCallback.onTemperature(null, temp, last32Bytes);
        }
    }

    /**
     * Records the offset for the reply check, and captures readId so that replies arriving after a
     * stop() are ignored.
     */
    private void sendGetCompressedCommand(int offset) {
        currentOffset = offset;
        GetCompressedCommand getCompressedCommand = new GetCompressedCommand(offset, currentCommand);
        final int id = readId;
        NdefSDK.get().sendCommand(getCompressedCommand, new ChipCallback() {
            @Override
            public void onCallback(Object result) {
                if (id == readId) {
                    chipCallback.onCallback(result);
                }
            }
        });
    }

    private void setException(Object object) {
        running = false;
        if (readCallback != null) {
            readCallback.onTemperature(object, null, null);
        }
    }

    // <editor-fold desc="Hash">
    public boolean checkHash(List<Integer> result, byte[] orgHash) {
        return Util.checkHash(result, orgHash, accuracy, authKey);
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public void setSensorCount(int sensorCount) {
        this.sensorCount = sensorCount;
    }
    // </editor-fold>

    // <editor-fold desc="Action">
    public void start(int dataSize, int accuracy, int ymid, ReadBatchTempNotify readCallback) {
        if (running) {
            return;
        }
        running = true;
        this.readCallback = readCallback;
        this.dataSize = dataSize;
        this.accuracy = accuracy;
        this.ymid = ymid;
        sparseArray.clear();
        currentCommand = READ_TEMP_COMMAND;
        sendGetCompressedCommand(0);
    }

    /**
     * Humidity reads use a fixed accuracy of 8; ymid keeps its earlier value, as it is unused on
     * this path.
     */
    public void startHumidity(int dataSize, ReadBatchTempNotify readCallback) {
        if (running) {
            return;
        }
        running = true;
        this.readCallback = readCallback;
        this.dataSize = dataSize;
        this.accuracy = 8;
        sparseArray.clear();
        currentCommand = READ_HUMIDITY_COMMAND;
        sendGetCompressedCommand(0);
    }

    public void startAccelerate(int dataSize, ReadBatchTempNotify readCallback) {
        if (running) {
            return;
        }
        running = true;
        this.readCallback = readCallback;
        this.dataSize = dataSize;
        this.accuracy = 8;
        sparseArray.clear();
        currentCommand = READ_ACCELERATE_COMMAND;
        sendGetCompressedCommand(0);
    }

    /**
     * Does not cancel the command in flight; it only invalidates its reply by bumping readId.
     */
    public void stop() {
        running = false;
        readId++;
        this.readCallback = null;
    }
    // </editor-fold>
}
