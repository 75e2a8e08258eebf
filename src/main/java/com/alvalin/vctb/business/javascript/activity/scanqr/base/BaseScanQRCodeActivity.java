/*
 * Runs a camera scan screen. onCreate inflates the layout, binds the views, then calls initView.
 * initView wraps the surface and viewfinder views in a CaptureHelper, registers this activity for
 * results, and forwards each lifecycle callback to the helper. The decode formats are chosen once,
 * inside initView, from isSupportOne. That means a subclass must call setSupportOneD before this
 * onCreate runs. Automatic restart is turned off, so after a result the scan resumes only when
 * restartDecode is called.
 */
package com.alvalin.vctb.business.javascript.activity.scanqr.base;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.DecodeFormatManager;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.business.javascript.activity.DialogActivity;

public class BaseScanQRCodeActivity extends DialogActivity implements OnCaptureCallback {
    private CaptureHelper mCaptureHelper;
    @BindView(R.id.surfaceView)
    protected SurfaceView surfaceView;
    @BindView(R.id.viewfinderView)
    protected ViewfinderView viewfinderView;
    @BindView(R.id.confirm_button)
    protected Button confirmButton;
    @BindView(R.id.ivFlash_image_view)
    protected ImageView ivFlashImageView;

    private boolean torchEnable = false;
    /**
     * Read only once, in initView; true swaps the QR formats for the 1D formats rather than adding
     * them.
     */
    private boolean isSupportOne = false;

    private void initView() {
        // Created after ButterKnife.bind, so surfaceView and viewfinderView are already assigned
        // here.
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, null);
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();

        // With autoRestartPreviewAndDecode(false), decoding stops after a result until
        // restartDecode is called.
        mCaptureHelper.playBeep(true)
                .vibrate(false)
                .decodeFormats(isSupportOne ? DecodeFormatManager.ONE_D_FORMATS : DecodeFormatManager.QR_CODE_FORMATS)
                .autoRestartPreviewAndDecode(false)
                .continuousScan(true);
        ivFlashImageView.setOnClickListener((v) -> {
            // Flips the stored torch state, then uses the new value for both the icon and the
            // torch; torch on shows the light-off icon.
            boolean on = torchEnable = !torchEnable;
            if (on) {
                ivFlashImageView.setImageResource(R.drawable.icon_light_off);
            } else {
                ivFlashImageView.setImageResource(R.drawable.icon_light_on);
            }
            mCaptureHelper.setTorch(on);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_qr_code);
        // Must come before initView, which reads the bound view fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    /**
     * 重启扫描
     */
    protected void restartDecode() {
        mCaptureHelper.restartPreviewAndDecode();
    }

    /**
     * 设置是否支持识别一维码
     */
    protected void setSupportOneD(boolean isSupport) {
        // Takes effect only if called before initView runs, that is, before this class's onCreate.
        this.isSupportOne = isSupport;
    }

    @Override
    public boolean onResultCallback(String result) {
        // The base implementation does nothing with the decoded text; subclasses override it to
        // handle results.
        return false;
    }
}
