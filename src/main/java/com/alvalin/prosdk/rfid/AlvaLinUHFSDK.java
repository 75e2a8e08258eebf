package com.alvalin.prosdk.rfid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvalin.common.VersionInfo;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.utils.Preconditions;
import com.alvalin.prosdk.rfid.callback.UHFBatchCallBack;
import com.alvalin.prosdk.rfid.callback.UHFSingleCallBack;
import com.alvalin.prosdk.rfid.type.UHFChipType;

public class AlvaLinUHFSDK {

    /*阻止构造方法*/
    private AlvaLinUHFSDK() {
        throw new RuntimeException(AlvaLinUHFSDK.class.getSimpleName() + " should not be instantiated");
    }

    /**
     * sdk 注册，使用前需要注册
     *
     * @param context 上下文相关
     * @param vid     alvalin 分配的id
     * @param signAciton 签名异步方法
     */
    public static void registerSDK(@NonNull Context context, @NonNull String vid, @NonNull SignAction signAciton) {
        registerSDK(context, vid, vid, signAciton);
    }

    public static void registerSDK(@NonNull Context context, @NonNull String key, @NonNull String saltId, @NonNull SignAction signAciton) {
        Preconditions.checkParameterNotEmpty(key, "VerifyId can't be null");
        Preconditions.checkParameterNotEmpty(saltId, "VerifyId can't be null");
        UHFReader.getDefault().init(context, key, saltId, signAciton);
    }

    public static String getVersion() {
        return VersionInfo.getVersion();
    }

    /**
     * Initialize the device,get the device serial number and firmware
     */
    public static void initUHF() {
        UHFReader.getDefault().initUHF();
    }

    /**
     * Get the power state
     */
    public static boolean isPowerOn() {
       return UHFReader.getDefault().isPowerOn();
    }

    /**
     * Gets the radio frequency power
     *
     */
    public static int getPower() {
        return UHFReader.getDefault().getPower();
    }

    /**
     * Set the power size
     *
     * @param power 0-30
     */
    public static void setPower(int power) {
         UHFReader.getDefault().setPower(power);
    }

    /***
     * Open the buzzer  true false
     */
    public static void setAlarm(boolean isOpen) {
        UHFReader.getDefault().setAlarm(isOpen);
    }

    /***
     * 批量读取uhf 芯片数据 不停读取，只读取vid数据
     */
    public static void readBatchTag(UHFChipType chipType, UHFBatchCallBack uhfBatchCallBack) {
        UHFReader.getDefault().readBatchTag(chipType,uhfBatchCallBack);
    }

    /**
     * 单次读取芯片数据
     *
     * @param uhfSingleCallBack 单次读取回调
     */
    public static void readSingleTag(UHFChipType chipType, UHFSingleCallBack uhfSingleCallBack) {
        UHFReader.getDefault().readSingleTag(chipType,uhfSingleCallBack);
    }

    /**
     * 停止读取
     */
    public static boolean stopRead() {
       return UHFReader.getDefault().stopScan();
    }

}
