package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ChooseFileAction;
import com.alvalin.vctb.business.javascript.response.VideoResponse;
import com.alvalin.vctb.support.MainThread;

/**
 * @Desc:选择视频
 */
public class DataSourceFileVideoPlugin extends Plugin {
    private static final String METHOD = "dataSource.file.video";

    private void chooseFile(Request request) {
        ChooseFileAction action = (ChooseFileAction) getAction();
        if (action == null) {
            // With no action, the plugin replies with code 0 and empty message and data, and no
            // chooser is shown.
            response(0, "", request, "");
            return;
        }
        //默认选择一个
        action.onChooseFile("video/*",1, files -> {
            // The chooser's files are set on the VideoResponse as they are and sent as a success
            // reply.
            VideoResponse videoResponse = new VideoResponse();
            videoResponse.setVideos(files);
            responseSuccess(request, videoResponse);
        });
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceFileVideoPlugin.class.getName());
    }

    @Override
    public Response execute(String originData) {
        Request request = GsonUtils.fromJson(originData, Request.class);
        // The call returns null at once; the reply comes later from the chooser callback.
        MainThread.runOnMainThread(() -> chooseFile(request));
        return null;
    }
}
