package com.alvalin.sensor.biz;

import android.text.TextUtils;

import com.alvalin.sensor.connect.Util;

public class SensorUtils {

  /**
   * 获取签名
   *
   * @return 签名
   */
  public static String getSignature(String toSign) {
    // Null or empty input yields "" without hashing.
    if (TextUtils.isEmpty(toSign)) {
      return "";
    }
    // The input is treated as hex text and decoded to bytes before SHA-256, so the output is 64
    // hex characters without a prefix.
    final byte[] sha256 = Util
        .sha256(Util.hexStringToByteArray(toSign));
    return Util.bytesToHexStringWithoutPrefix(sha256);
  }

  public static void main(String[] args) {
    String toSign = "d58bd9f349897ac655a0c6a44abda5c475efeeb02059ba0821a1cf23edd3a630";
    final String str = getSignature(toSign);
    System.out.println(str);
  }

  /**
   * Single-bit flags in the chip's flashWriteRecord; each check masks one bit, so several can be
   * set at the same time.
   */
  private static final int APP_MSG_EVENT_FULL = 0x0100; // 温度任务是否为批量数据满
  private static final int APP_MSG_EVENT_STOPPED = 0x0010; // 温度任务是否结束
  private static final int APP_MSG_EVENT_H_FULL = 0x8000; // 温湿度任务是否为批量数据满
  private static final int APP_MSG_EVENT_H_STOPPED = 0x2000; // 温湿度任务是否结束
  private static final int APP_MSG_EVENT_G_FULL = 0x10000;  // 加速度任务是否为批量数据满
  private static final int APP_MSG_EVENT_G_STOPPED = 0x4000;  // 加速度任务是否结束

  /**
   * 批量数据上传任务，是否到达最大云端数据存储条数
   * @param flashWriteRecord 芯片反馈数据
   * @return true -- 是；false -- 否
   */
  public static boolean isTemperatureFull(int flashWriteRecord) {
    // For example, 0x0110 sets both the full bit 0x0100 and the stopped bit 0x0010, so this and
    // isTemperatureStop both return true.
    return (flashWriteRecord & APP_MSG_EVENT_FULL) != 0;
  }


  /**
   * 批量数据上传任务，是否温度任务结束
   * @param flashWriteRecord 芯片反馈数据
   * @return true -- 是；false -- 否
   */
  public static boolean isTemperatureStop(int flashWriteRecord) {
    return (flashWriteRecord & APP_MSG_EVENT_STOPPED) != 0;
  }

  /**
   * 批量数据上传任务，是否湿度任务结束
   * @param flashWriteRecord 芯片反馈数据
   * @return true -- 是；false -- 否
   */
  public static boolean isHumidityStop(int flashWriteRecord) {
    return (flashWriteRecord & APP_MSG_EVENT_H_STOPPED) != 0;
  }

  /**
   * 批量数据上传任务，是否到达最大云端数据存储条数
   * @param flashWriteRecord 芯片反馈数据
   * @return true -- 是；false -- 否
   */
  public static boolean isHumidityFull(int flashWriteRecord) {
    return (flashWriteRecord & APP_MSG_EVENT_H_FULL) != 0;
  }

  /**
   * 批量数据上传任务，是否到达最大云端数据存储条数
   * @param flashWriteRecord 芯片反馈数据
   * @return true -- 是；false -- 否
   */
  public static boolean isAccelerateFull(int flashWriteRecord) {
    // 0x10000 is above 16 bits, so this flag is only seen when the value keeps at least 17 bits.
    return (flashWriteRecord & APP_MSG_EVENT_G_FULL) != 0;
  }

  /**
   * 批量数据上传任务，是否加速度任务结束
   * @param flashWriteRecord 芯片反馈数据
   * @return true -- 是；false -- 否
   */
  public static boolean isAccelerateStop(int flashWriteRecord) {
    return (flashWriteRecord & APP_MSG_EVENT_G_STOPPED) != 0;
  }
}
