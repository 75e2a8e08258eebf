/*
 * Lets a page pick images, videos or other files, uploads each chosen file through the upload
 * presenter, and reports the collected upload details through one callback. onChooseFile resets
 * state and routes by type. Images and videos go to a gallery picker whose result arrives through
 * the launcher registered in onCreate. Other files go, once storage permission is granted, to a
 * system chooser whose result arrives in onActivityResult. Each upload shows the loading dialog,
 * each success appends a FileMode, and the callback fires once the list reaches taskLen.
 */
package com.alvalin.vctb.business.javascript.activity;

import com.alvalin.vctb.support.ToastUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.vctb.business.datapoint.upload.UploadFilePresenter;
import com.alvalin.vctb.business.datapoint.upload.UploadFileView;
import com.alvalin.vctb.business.javascript.WebFileUtils;
import com.alvalin.vctb.business.javascript.action.ChooseFileAction;
import com.alvalin.vctb.business.javascript.action.ChooseFileResultCallback;
import com.alvalin.vctb.business.javascript.activity.image.GlideEngine;
import com.alvalin.vctb.business.javascript.response.FileMode;
import com.alvalin.vctb.network.model.file.UploadFileResponse;

import java.util.ArrayList;
import java.util.List;

public class FileActivity extends DialogActivity implements UploadFileView, ChooseFileAction {
    private static final String TAG = "PictureSelectorTag";
    /**
     * Request code for the system file chooser, matched in onActivityResult to find its result.
     */
    private final int FILE_REQUEST_CODE = 0x1004;
    /**
     * Upload results for the current choice; cleared at each onChooseFile.
     */
    ArrayList<com.alvalin.vctb.business.javascript.response.FileMode> fileModes = new ArrayList<>();
    private ChooseFileResultCallback chooseResultCallback;
    private ActivityResultLauncher<Intent> launcherResult;
    /**
     * Number of uploads expected for the current choice: 1 for the file chooser, the gallery
     * selection size otherwise.
     */
    private int taskLen = 1;

    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        // Called from onCreate, before the activity is started, as the activity result API
        // requires.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                        List<String> paths = new ArrayList<>();
                        for (LocalMedia localMedia : selectList) {
                            String path;
                            // The picker is opened with compression on, so the compressed copy is
                            // used when one was made.
                            if (localMedia.isCompressed()) {
                                path = localMedia.getCompressPath();
                            } else {
                                path = localMedia.getRealPath();
                            }

                            // Entries with no path are not uploaded.
                            if (!TextUtils.isEmpty(path)) {
                                paths.add(path);
                            }
                        }
                        // Set before any upload begins, so resultCallback compares against the
                        // full count. For example, three selected images give taskLen 3, and the
                        // callback fires on the third success.
                        taskLen = paths.size();
                        for (String path : paths) {
                            uploadFile(path);
                        }
                    }
                });
    }

    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimeTypes = {"application/pdf", "audio/mpeg", "application/*"};
        // The wildcard type lets the chooser accept any file, while EXTRA_MIME_TYPES passes it a
        // list of types to offer.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The result returns through onActivityResult under FILE_REQUEST_CODE, not through the
        // launcher.
        startActivityForResult(intent, FILE_REQUEST_CODE);
    }

    private void openPictureSelector(int maxNum, int mimeType) {
        // The result goes to launcherResult, so this must not run before onCreate has set it.
        PictureSelector.create(this)
                .openGallery(mimeType)
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isMaxSelectEnabledMask(true)// 选择数到了时，是否开启蒙层
                .maxSelectNum(maxNum)// 图片选择张数
                .minSelectNum(1)// 最少选择张数
                .imageSpanCount(4)// 每行显示数
                .isOpenClickSound(true)// 是否开启点击声音
                .isCompress(true)// 是否开启压缩
                .forResult(launcherResult);
    }

    /**
     * Synchronized on the activity, so additions to fileModes from concurrent calls run one at a
     * time.
     */
    private synchronized void resultCallback(UploadFileResponse response) {
        if (response != null) {
            com.alvalin.vctb.business.javascript.response.FileMode fileMode = new com.alvalin.vctb.business.javascript.response.FileMode();
            fileMode.setFiletype(response.getFileType());
            fileMode.setFilehash(response.getFileHash());
            fileMode.setFilelocation(response.getFileLocation());
            fileMode.setFilename(response.getFileName());
            fileMode.setFilesize(response.getFileSize());
            fileModes.add(fileMode);

            // Reports only when the count equals taskLen exactly. With taskLen 2, the first
            // success adds one entry and waits; the second makes the size 2 and reports both.
            if (taskLen == fileModes.size()) {
                if (chooseResultCallback != null) {
                    chooseResultCallback.chooseResult(fileModes);
                }
            }
        } else {
            if (chooseResultCallback != null) {
                chooseResultCallback.chooseResult(null);
            }
        }
    }

    private void uploadFile(final String filePath) {
        // An empty or null path does nothing: no loading dialog and no callback.
        if (TextUtils.isEmpty(filePath)) return;
        // Each upload shows the loading dialog. showLoadingDialog closes the previous one first,
        // so overlapping uploads share one dialog, which the success or failure handler closes.
        showLoadingDialog();
        getPresenter(UploadFilePresenter.class).uploadFile(filePath);
    }

    @Override
    public void initPresenter() {
        // getPresenter(UploadFilePresenter.class) in uploadFile looks up the presenter added here.
        CompositePresenter compositePresenter = new CompositePresenter();
        compositePresenter.add(new UploadFilePresenter());
        presenter = compositePresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns without calling the choose callback.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 96: // picture crop error
                ToastUtils.show(this, "Picture crop error");
                break;
            case FILE_REQUEST_CODE:
                // The content Uri is resolved to a file path by WebFileUtils. A null Uri gives a
                // null path, which uploadFile ignores.
                Uri result = data.getData();
                String path = result != null ? WebFileUtils.getPath(this, result) : null;
                uploadFile(path);
                break;
        }
    }

    @Override
    public final void onChooseFile(String fileType, int selectNum, ChooseFileResultCallback chooseFileResultCallback) {
        // An empty type reports null straight away and leaves the earlier state untouched.
        if (TextUtils.isEmpty(fileType)) {
            if (chooseFileResultCallback != null) {
                chooseFileResultCallback.chooseResult(null);
            }
            return;
        }
        // Reset before routing, so counts and results from a previous choice don't carry over.
        taskLen = 1;
        fileModes.clear();

        // Stored before any picker opens, because results arrive later through the launcher or
        // onActivityResult.
        chooseResultCallback = chooseFileResultCallback;
        if ("image/*".equals(fileType)) {
            openPictureSelector(selectNum, PictureMimeType.ofImage());
        } else if ("video/*".equals(fileType)) {
            openPictureSelector(selectNum, PictureMimeType.ofVideo());
        } else if ("*/*".equals(fileType)) {
            // If permission is refused, nothing opens and the callback receives no result.
            getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    openFile();
                }
            });
        } else {
            // Any other type string reports null.
            if (chooseFileResultCallback != null) {
                chooseFileResultCallback.chooseResult(null);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcherResult = createActivityResultLauncher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcherResult != null) {
            launcherResult.unregister();
        }
    }

    @Override
    public final void onUploadFileFailed(String errorMsg) {
        closeLoadingDialog();
        ToastUtils.show(this, errorMsg);
        resultCallback(null);
    }

    @Override
    public final void onUploadFileSuccess(UploadFileResponse uploadFileResponse, String url) {
        closeLoadingDialog();
        resultCallback(uploadFileResponse);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
