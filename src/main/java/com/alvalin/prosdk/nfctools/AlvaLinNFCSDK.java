package com.alvalin.prosdk.nfctools;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alvalin.common.ChainMode;
import com.alvalin.common.GlobalConfig;
import com.alvalin.common.VersionInfo;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.utils.Preconditions;
import com.alvalin.prosdk.network.bean.ProductResult;
import com.alvalin.prosdk.network.bean.VerifyResult;

public class AlvaLinNFCSDK {

    private AlvaLinNFCSDK() {
        throw new RuntimeException(AlvaLinNFCSDK.class.getSimpleName() + " should not be instantiated");
    }

    /**
     * Callback for nfc chip verification.
     *
     */
    public interface NfcSDKCallback {

        /**
         * This callback method will return the complete alvalin chip bundle info.
         *
         * @param verifyResult alvalin chip bundle info.
         */
        void onResultReceived(VerifyResult verifyResult);

        /**
         * This callback method will tell user when nfcsdk start to verify nfc chip.
         */
        void onVerifyStart();
    }

    /**
     * This callback method will tell user when nfcsdk start to return sku info.
     *
     */
    public interface SKUSDKCallback {

        /**
         * This callback method will return the complete product sku info.
         *
         * @param productResult alvalin product info.
         */
        public void onResultReceived(ProductResult productResult);

        /**
         * This callback method will tell user when nfcsdk start to verify nfc chip.
         */
        public void onVerifyStart();

        public void onTagConnectClose();

    }

    /**
     * Get SDK version name.
     *
     * @return the name of SDK version.
     */
    public static String getVersion() {
        return VersionInfo.getVersion();
    }

    /**
     * You should call this method in your Activity's onDestroy method
     */
    public static void onDestroy() {
        NfcSDK.get().close();
    }

    /**
     * You should call this method in your Activity's onPause method
     */
    public static void onPause() {
        NfcSDK.get().pause();
    }

    /**
     * You should call this method in your Activity's onResume method
     */
    public static void onResume(@NonNull final Activity activity, @NonNull NfcSDKCallback nfcSDKCallback) {
        NfcSDK.get().start(activity, nfcSDKCallback);
    }

    /**
     * You should call this method in your Activity's onResume method
     */
    public static void onResumeWithSKUInfo(@NonNull final Activity activity, @NonNull SKUSDKCallback skusdkCallback) {
        NfcSDK.get().start(activity, skusdkCallback);
    }

    /**
     * @param legacyMode depreciated
     */
    @Deprecated
    public static void onResume(@NonNull final Activity activity, @NonNull NfcSDKCallback nfcSDKCallback, boolean legacyMode) {
        NfcSDK.get().start(activity, nfcSDKCallback);
    }

    /**
     * 注册SDK
     *
     * @param context    上下文
     * @param productId  产品Id
     * @param signAction 请求签名方法，需要使用客户自己的服务来实现该接口进行签名
     */
    public static void registerSDK(@NonNull Context context, @NonNull String productId, @NonNull final SignAction signAction) {
        registerSDK(context, productId, productId, signAction);
    }

    /**
     * @param chainMode depreciated
     */
    @Deprecated
    public static void setChainMode(ChainMode chainMode) {
    }

    /**
     * @param productId depreciated
     */
    @Deprecated
    public static void registerSignature(String productId) {
    }

    /**
     * @param productId depreciated
     */
    @Deprecated
    public static void registerSignature(String testProductId, String productId) {
    }

    public static void setDebugMode(boolean isDebug) {
        GlobalConfig.setDebugMode(isDebug);
    }

    /**
     * Verifies the vid of a scanned QR code.
     */
    public static void verifyQRCode(String qrCode, @NonNull NfcSDKCallback callback) {
        NfcSDK.get().verifyVid(qrCode, callback);
    }

    /**
     * Product QR scan.
     */
    public static void getQRCodeSKUInfo(String qrCode, @NonNull SKUSDKCallback callback) {
        NfcSDK.get().getQRCodeVidSKUInfo(qrCode, callback);
    }

    /**
     * @param context           上下文
     * @param productId         产品Id，在测试环境也使用该productId
     * @param testEnvProductId  在测试环境使用的productId
     * @param signAction        请求签名方法，需要使用客户自己的服务来实现该接口进行签名
     */
    public static void registerSDK(@NonNull Context context, @NonNull String productId, @NonNull String testEnvProductId, @NonNull final SignAction signAction) throws IllegalArgumentException {
        Preconditions.checkParameterNotEmpty(productId, "VerifyId can't be null");
        Preconditions.checkParameterNotEmpty(testEnvProductId, "VerifyId can't be null");

        NfcSDK.get().init(context, productId, testEnvProductId, signAction);
    }
}
