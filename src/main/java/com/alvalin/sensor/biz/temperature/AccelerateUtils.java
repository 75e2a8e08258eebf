package com.alvalin.sensor.biz.temperature;

import com.alvalin.sensor.connect.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * acceleration related util
 */
public class AccelerateUtils {
    //acceleration sample rates, indexed by rate setting
    private static final int[] rates=new int[]{0, 1, 10, 25, 50, 100, 200, 400, 1600, 5376};

    /**
     * transform acceleration digital value to human readable value
     * @param rate acceleration sample rate index
     * @param count sample count per frame
     * @param source source data
     * @return human readable value
     */
    public static List<Accelerate> transformFriendly(int rate,int count, List<Integer> source){
        List<Accelerate> accelerateList=new ArrayList<>();
        if(source==null||source.isEmpty()){
            return accelerateList;
        }
        //first 4 byte is timestamp(by second=
        //then following (count*3) is data sample
        int length=source.size();
        // Example: count=10 gives a 34-byte frame, a 4-byte timestamp followed by 10 samples of 3
        // bytes.
        int width=4+3*count;
        //一个frame含有count个sample，那么一个frame为 4+count*3,4:时间戳
        int interval=getInterval(rate);//每个Sample之间间隔微秒，应为整数
        byte[] bytes=new byte[length];
        for(int i=0;i<length;i++){
            bytes[i]=(byte)(source.get(i)&0xFF);
        }
        // A trailing partial frame is still read; readOneGroup stops at the end of the data.
        int groupNumber=length/width;
        if(length%width!=0){
            groupNumber++;
        }
        for(int i=0;i<groupNumber;i++){
            // The timestamp is read from bytes at i*width and samples start 4 bytes later. A
            // partial tail shorter than 4 bytes would make this read go past the array.
            accelerateList.addAll(readOneGroup(bytes,i*width+4,count,Util.bytes2Int(bytes,i*width,4),interval));
        }
        return accelerateList;
    }

    /**
     * get accleration sample time span by rate index
     * @param index acceleration rate index
     * @return acceleration sample time span,microsecond
     */
    private static int getInterval(int index){
        // Indexes outside 1..9 give an interval of 0, so every sample in a frame gets the frame's
        // own time. Example: index 5 is 100 Hz, so 10000 us.
        if(index<=0){
            return 0;
        }
        if(index>9){
            return 0;
        }
        int rate=rates[index];
        return 1000000/rate;
    }
    /**
     * read one group acceleration data raw string
     * @param bytes source bytes
     * @param start read start postion
     * @param count how many sample data will be read
     * @param offset time stamp
     * @param interval acceleration sample time span
     * @return a list of acceleration object
     */
    private static List<Accelerate> readOneGroup(byte[] bytes,int start,int count,int offset, int interval){
        List<Accelerate> accelerateList=new ArrayList<>();
        for(int i=0;i<count;i++){
            int pos=start+i*3;
            // Stops before a sample whose three bytes are not all present.
            if((pos+2)>=bytes.length){
                break;
            }
            Accelerate accelerate=new Accelerate();
            // The frame timestamp is in seconds; samples are spaced by interval microseconds from
            // it.
            accelerate.setTime(offset*1000L+(long)i*interval/1000);
            // The raw bytes are signed, so a value like 0xFF scales to -192.
            accelerate.setX(value2Gravity(bytes[pos]));
            accelerate.setY(value2Gravity(bytes[pos+1]));
            accelerate.setZ(value2Gravity(bytes[pos+2]));
            accelerateList.add(accelerate);
        }
        return accelerateList;
    }

    /**
     * digital value=gravity/192
     * @param value gravity
     * @return digital value
     */
    private static int gravity2Value(int value){
        return value/192;
    }

    /**
     * gravity=value*192
     * @param gravity digital value
     * @return gravity
     */
    private static int value2Gravity(int gravity){
        return gravity*192;
    }
    /**
     * transform human interpretable accleration data to byte array,Ram space friendly.
     * @param rate hardware config hex string, samples per frame read from byte 59
     * @param source user interest acceleration data could be short
     * @return byte array
     */
    public static List<Integer> transformEfficiency(String rate, List<Accelerate> source){
        List<Integer> out=new ArrayList<>();
        if(source==null||source.isEmpty()){
            return out;
        }
        byte[] rateBytes=Util.hexStringToByteArray(rate);
        // The samples-per-frame count is byte 59 of the config hex. A count of 0 makes the
        // division below throw.
        int count=Util.bytes2Int(rateBytes,59,1);
        //first 4 byte is timestamp(by second=
        //then following (count*3) is data sample
        int length=source.size();
        int groupCount=length/count;
        int remain=length%count;
        int row=remain>0?1:0;
        int width=4+3*count;//每个single里面放 count个Sample
        //最后一个不满的frame只存放剩下的sample
        int len=width*groupCount+(row*(remain*3+4));
        byte[] bytes=new byte[len];
        for(int i=0;i<groupCount+row;i++){
            Accelerate face=source.get(i*count);
            int start=i*width;
            // Stored in seconds, so the millisecond part is lost, and the 4 bytes are written low
            // byte first.
            int timestamp=(int)(face.getTime()/1000);
            bytes[start]=(byte)(timestamp&0xFF);//timestamp low byte
            bytes[start+1]=(byte)((timestamp>>8)&0xFF);
            bytes[start+2]=(byte)((timestamp>>16)&0xFF);
            bytes[start+3]=(byte)((timestamp>>24)&0xFF);//int => 4 byte
            for(int j=0;j<count;j++){
                int pos=i*count+j;
                if(pos>=length){
                    break;
                }
                Accelerate accelerate=source.get(pos);
                // Integer division truncates, then the cast keeps only the low 8 bits.
                bytes[start+4+j*3]=(byte)gravity2Value(accelerate.getX());
                bytes[start+4+j*3+1]=(byte)gravity2Value(accelerate.getY());
                bytes[start+4+j*3+2]=(byte)gravity2Value(accelerate.getZ());
            }
        }
        for(int i=0;i<len;i++){
            out.add((int)(bytes[i]&0xFF));
        }
        return out;
    }

}
