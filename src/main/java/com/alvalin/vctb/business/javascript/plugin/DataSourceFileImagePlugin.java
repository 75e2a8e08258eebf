package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ChooseFileAction;
import com.alvalin.vctb.business.javascript.response.ImageResponse;
import com.alvalin.vctb.support.MainThread;

/**
 * @Desc: 选择图片
 */
public class DataSourceFileImagePlugin extends Plugin {
    private static final String METHOD = "dataSource.file.image";

    private void chooseFile(Request request) {
        ChooseFileAction action = (ChooseFileAction) getAction();
        if (action == null) {
            // With no action, the plugin replies with code 0 and an empty message and data, and no
            // chooser opens.
            response(0, "", request, "");
            return;
        }
        // The data must be a JSON object, which Gson gives as a LinkedTreeMap when parsing into an
        // untyped field.
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) request.getData();
        // Gson reads untyped JSON numbers as Double, which is why count is a double and the map
        // value is cast to double.
        double count = 1D;
        if (map.containsKey("count")) {//默认选择一个,最大可选10个
            count = (double)map.get("count");
        }
        // Values above 10 become 10 and others are truncated: 3.7 gives 3 and 25 gives 10. There
        // is no lower bound, so 0 or a negative value passes through.
        int fileCount = (int) (count > 10 ? 10 : count);
        // The callback wraps whatever files the chooser returns in an ImageResponse and replies
        // success.
        action.onChooseFile("image/*",fileCount, files -> {
            ImageResponse imageResponse = new ImageResponse();
            imageResponse.setImages(files);
            responseSuccess(request, imageResponse);
        });
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceFileImagePlugin.class.getName());
    }

    @Override
    public Response execute(String originData) {
        Request request = GsonUtils.fromJson(originData, Request.class);
        MainThread.runOnMainThread(() -> chooseFile(request));
        return null;
    }
}
