package com.alvalin.sensor.connect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A reply frame from the chip. Byte 0 holds the id of the command answered, byte 1 the answer
 * tag. Subclasses parse their fields in SetData and set LENGTH to the shortest frame they accept.
 */
public abstract class Response implements Parcelable {

    protected int LENGTH;
    protected byte[] data;

    public Response() {
    }

    public Response(byte[] data) {
        SetData(data);
    }

    protected Response(Parcel in) {
        byte[] bytes = in.createByteArray();
        if (bytes != null) {
            SetData(bytes);
        }
    }

    /**
     * Keeps the frame; a frame shorter than LENGTH is rejected.
     */
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        if (data == null || data.length < LENGTH) {
            throw new ArrayIndexOutOfBoundsException("response length " + (data == null ? 0 : data.length) + " < " + LENGTH);
        }
        this.data = data;
    }

    /**
     * Builds the response class registered for the frame's id, from the map of the current sw
     * version, else from the newest map. Returns null for an unknown id or a frame that cannot be
     * parsed.
     */
    public static Response decode(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return null;
        }
        NHSMessage.Id id = NHSMessage.Id.GetEnum(payload[0]);
        String className = null;
        HashMap<NHSMessage.Id, String> current = NHSMessage.RESPONSE.get(NHSMessage.swVersion);
        if (current != null) {
            className = current.get(id);
        }
        NHSMessage.SwVersion[] versions = NHSMessage.SwVersion.values();
        for (int i = versions.length - 1; className == null && i >= 0; i--) {
            HashMap<NHSMessage.Id, String> map = NHSMessage.RESPONSE.get(versions[i]);
            if (map != null) {
                className = map.get(id);
                break;
            }
        }
        if (className == null) {
            return null;
        }
        try {
            Response response = (Response) Class.forName(className).getConstructor().newInstance();
            response.SetData(payload);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public NHSMessage.Id getId() {
        return NHSMessage.Id.GetEnum(getResponseCommandId());
    }

    public byte getResponseCommandId() {
        return data == null || data.length == 0 ? 0 : data[0];
    }

    @Override
    public String toString() {
        return "R." + getId().toString() + " - " + Arrays.toString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
