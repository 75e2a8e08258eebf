/*
 * Helpers around the RFIDWithUHF reader. They turn a UII string into EPC hex and split that EPC
 * into an 8-character salt number and a lower-case vid. They probe once whether the device has a
 * UHF module and cache the answer in preferences. They also wrap the filter, power, EPC/TID mode
 * and read calls so that a null reader gives false, nothing or an empty string. getSaltNoFromEpc
 * and getVidFromEpc both go through convertUiiToEPC, so both expect the same dashed or undashed
 * UII input.
 */
package com.alvalin.prosdk.rfid.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rscja.deviceapi.RFIDWithUHF;
import com.alvalin.common.utils.PrefUtils;

public class UHFUtils {
    private static final String UHF_SUPPORT = "uhf_support";
    private static final int RFID_UN_SUPPORT = -1;
    private static final int RFID_SUPPORT = 1;

    public static final int MIN_POWER = 0;
    public static final int MAX_POWER = 30;

    public static final int VID_OR_PRIVATE_KEY_INVALID = 2;//vid or private key invalid
    public static final int PRIVATE_KEY_EMPTY = 3;//private key is empty

    public static final int TRIGGER_UHF = 8;
    public static final int TRIGGER_1D = 5;
    public static final int SALT_NOT_AVAIBLE = 1;//uhf is withOut Salt
    public static final int RFID_TRIGGER_KEY = 139;

    /**
     * Removes dashes, upper-cases and drops the first four characters; the length check runs on
     * the string before the dashes are removed. Example: "3000-e280-1234" becomes "3000E2801234",
     * then "E2801234".
     */
    public static String convertUiiToEPC(String uiiCode) {
        if (!TextUtils.isEmpty(uiiCode) && uiiCode.length() > 4) {
            String tempString = uiiCode.replace("-", "");
            String epc = tempString.toUpperCase();
            epc = epc.substring(4);
            return epc;
        } else {
            return "";
        }
    }

    /**
     * A saved value of 0 means unknown, 1 means supported and -1 means unsupported, and only a
     * known value skips the probe. The probe inits a reader and frees any reader it got in
     * finally. If getInstance or init throws, nothing is saved, so the next call probes again.
     */
    public static boolean hasRFID(Context context) {
        if (context == null) {
            return false;
        }
        int savedUHFSupportStatus = getSavedUHFSupportStatus(context);
        if (hasSave(savedUHFSupportStatus)) {
            return savedUHFSupportStatus > 0;
        }
        RFIDWithUHF uhf = null;
        boolean isCheckUHFSuccess;
        try {
            uhf = RFIDWithUHF.getInstance();
            isCheckUHFSuccess = uhf != null && uhf.init();
            saveUHFSupportStatus(context, isCheckUHFSuccess);
        } catch (Exception e) {
            isCheckUHFSuccess = false;
        } finally {
            if (uhf != null) {
                uhf.free();
            }
        }
        return isCheckUHFSuccess;
    }

    private static boolean hasSave(int savedUHFSupportStatus) {
        return savedUHFSupportStatus != 0;
    }

    private static void saveUHFSupportStatus(Context context, boolean isCheckUHFSuccess) {
        PrefUtils.setInt(UHF_SUPPORT, isCheckUHFSuccess ? RFID_SUPPORT : RFID_UN_SUPPORT, context);
    }

    private static int getSavedUHFSupportStatus(Context context) {
        return PrefUtils.getInt(UHF_SUPPORT, 0, context);
    }

    public static boolean setFilter(RFIDWithUHF uhf) {
        if (uhf == null) {
            return false;
        }
        // Applies a TID-bank filter with a fixed pointer, length and pattern, and returns the
        // reader's own success flag.
        return uhf.setFilter(RFIDWithUHF.BankEnum.valueOf("TID"), 8, 12, "00b0", false);
    }


    /***
     * clear the filter
     * @param mUHFMgr uhf
     * @return boolean
     */
    public static boolean forbidFilter(RFIDWithUHF mUHFMgr) {
        if (mUHFMgr == null) {
            return false;
        }
        // The && short-circuits: if clearing the UII filter fails, the TID and USER filters are
        // left untouched and false is returned. Each clear passes a zero pointer and length.
        return mUHFMgr.setFilter(RFIDWithUHF.BankEnum.valueOf("UII"), 0, 0, "", false) &&
                mUHFMgr.setFilter(RFIDWithUHF.BankEnum.valueOf("TID"), 0, 0, "", false) &&
                mUHFMgr.setFilter(RFIDWithUHF.BankEnum.valueOf("USER"), 0, 0, "", false);
    }

    public static String readData(RFIDWithUHF uhf, String pwd, String startAddr,
                                  RFIDWithUHF.BankEnum bankEnum, int ptr, int len) {
        if (uhf != null) {
            // Selects the tag through the UII bank with the fixed arguments 32 and 96 plus the
            // caller's startAddr, then reads len from bankEnum at ptr. The caller's bankEnum never
            // replaces the UII selection bank.
            return uhf.readData(pwd, RFIDWithUHF.BankEnum.UII, 32, 96,
                    startAddr, bankEnum, ptr, len);
        }
        return "";
    }

    public static String readExData(RFIDWithUHF uhf, String pwd,
                                    RFIDWithUHF.BankEnum bankEnum, int ptr, int len) {
        if (uhf != null) {
            // Reads straight from bankEnum with no UII selection arguments, unlike readData.
            return uhf.readDataEx(pwd, bankEnum, ptr, len);
        }
        return "";
    }

    public static String readDataWithQT(RFIDWithUHF uhf, String pwd,
                                        RFIDWithUHF.BankEnum bankEnum, int ptr, int len) {
        return readDataWithQT(uhf, pwd, "", bankEnum, ptr, len);
    }

    public static String readDataWithQT(RFIDWithUHF uhf, String pwd, String startAddr,
                                        RFIDWithUHF.BankEnum bankEnum, int ptr, int len) {
        if (uhf != null) {
            // Uses the same argument layout as readData, but goes through the reader's
            // readDataWithQT call.
            return uhf.readDataWithQT(pwd, RFIDWithUHF.BankEnum.UII, 32, 96,
                    startAddr, bankEnum, ptr, len);
        }
        return "";
    }

    public static boolean checkUHFPassword(String firstPassword) {
        // Only emptiness and length are checked: "12345678" passes, while "1234" and null fail.
        // The characters are not checked for being hex.
        return !TextUtils.isEmpty(firstPassword) && firstPassword.length() == 8;
    }

    public static void setUHFPower(RFIDWithUHF uhf, int power) {
        // A null reader is ignored silently. The power is passed through as given, so keeping it
        // within MIN_POWER..MAX_POWER is the caller's job.
        if (uhf != null) {
            uhf.setPower(power);
        }
    }

    public static void setEPCTIDMode(RFIDWithUHF uhf, boolean isOpen) {
        if (uhf != null) {
            uhf.setEPCTIDMode(isOpen);
        }
    }

    /**
     * 从Epc中获取随机数
     *
     * @param epc epc
     * @return str
     */
    public static String getSaltNoFromEpc(String epc) {
        String stringDataEPC = convertUiiToEPC(epc);
        // Needs at least 8 EPC characters. Example: EPC "ABCD1234EF56" yields the salt "ABCD1234".
        if (stringDataEPC.length() < 8) {
            return "";
        }
        return stringDataEPC.substring(0, 8);
    }

    /**
     * 从Epc中获取vid
     *
     * @param epc epc
     * @return str
     */
    public static String getVidFromEpc(String epc) {
        String stringDataEPC = convertUiiToEPC(epc);
        if (stringDataEPC.length() < 8) {
            return "";
        }
        // Returns everything after the first 8 characters, lower-cased: "ABCD1234EF56" gives
        // "ef56", and exactly 8 characters gives "".
        return stringDataEPC.substring(8).toLowerCase();
    }
}
