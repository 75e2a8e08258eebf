package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ChooseFileAction;
import com.alvalin.vctb.business.javascript.response.FileResponse;
import com.alvalin.vctb.support.MainThread;

/**
 * @Desc: 选择文件
 */
public class DataSourceFilePlugin extends Plugin {
    private static final String METHOD = "dataSource.file.file";

    private void chooseFile(Request request) {
        ChooseFileAction action = (ChooseFileAction) getAction();
        if (action == null) {
            // With no action, the plugin replies with code 0 and empty message and data, and opens
            // no chooser.
            response(0, "", request, "");
            return;
        }
        //选择一个文件
        action.onChooseFile("*/*",1, files -> {
            // The files from the chooser are put into a FileResponse unchanged.
            FileResponse fileResponse = new FileResponse();
            fileResponse.setFiles(files);
            responseSuccess(request, fileResponse);
        });
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceFilePlugin.class.getName());
    }

    @Override
    public Response execute(String originData) {
        Request request = GsonUtils.fromJson(originData, Request.class);
        // Parsing happens on the calling thread; the chooser is opened only on the main thread.
        MainThread.runOnMainThread(() -> chooseFile(request));
        return null;
    }
}
