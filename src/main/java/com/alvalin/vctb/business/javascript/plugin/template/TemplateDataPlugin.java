/*
 * Answers the web page's "template.data" call with everything needed to render the current data
 * point's form. execute gathers four project identifiers into a map, parses the data point's
 * stored template, data, language and reference-list JSON strings into untyped Gson objects, and
 * passes them all to tellWeb. tellWeb derives a soft-data status and an edit status from the data
 * point's permissions and online state, adds the user token, API domain, error data info and
 * stored config pairs, and sends the whole TemplateResponse through responseSuccess. Both methods
 * cast getAction() to DataPointAction, so the host action must be one.
 */
package com.alvalin.vctb.business.javascript.plugin.template;

import com.alvalin.common.utils.GsonUtils;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.response.template.TemplateResponse;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.network.model.config.ConfigResponse;
import com.alvalin.vctb.network.model.datapoint.BizDataStatus;
import com.alvalin.vctb.network.model.datapoint.DataPoint;

import java.util.HashMap;
import java.util.List;

public class TemplateDataPlugin extends Plugin {
    /**
     * Public method name the web side calls; get() registers this class under it.
     */
    public static final String METHOD = "template.data";
    public static PluginEntry get() {
        return PluginEntry.get(METHOD, TemplateDataPlugin.class.getName());
    }

    /**
     * Receives the already parsed objects; a non-null data argument is one of the inputs that
     * decides between an edit state and "init".
     */
    private void tellWeb(Request request, Object template, Object data, Object language, Object referenceList, LinkedTreeMap<String, String> project) {
        DataPoint dataPoint = ((DataPointAction) getAction()).getDataPoint();
        String onlineDataStatus = dataPoint.getTemplateDataStatus();
        BizDataStatus bizDataStatus = new BizDataStatus();
        bizDataStatus.setDataPoint(dataPoint.getBiz());
        // With operate or update permission the data point's own soft status is kept, or "enable"
        // when it is empty; without either permission it is "disable". Example: update permission
        // plus empty soft status gives "enable".
        if (dataPoint.hasOperatePermission() || dataPoint.hasUpdatePermission()) {
            String softDataStatus = dataPoint.getSoftDataStatus();
            if (TextUtils.isEmpty(softDataStatus)) {
                bizDataStatus.setSoftDataStatus("enable");
            } else {
                bizDataStatus.setSoftDataStatus(softDataStatus);
            }
        } else {
            bizDataStatus.setSoftDataStatus("disable");
        }

        String onlineStatus = dataPoint.getOnlineStatus();
        String onlineProcessing = dataPoint.getOnlineProcessing();
        // Runs after the permission check so it wins over it: a manually blocked or deleted point,
        // or one whose online processing is still "INIT", is forced to "disable" whatever the
        // permissions.
        if(TextUtils.equals(onlineStatus,"MANUALBLOCK") || TextUtils.equals(onlineStatus,"DELETE") || TextUtils.equals(onlineProcessing, "INIT")) {
            bizDataStatus.setSoftDataStatus("disable");
        }

        // Local points, or remote ones that have a business data id and parsed data, are in an
        // edit state: "submitted" (any case) gives "submitedit", anything else, "draft" or null
        // included, gives "draftedit". Example: a remote point with an id but null data gets
        // "init".
        if(dataPoint.isLocal() || (!TextUtils.isEmpty(dataPoint.getBizDataId()) && data != null)) {
            if("draft".equalsIgnoreCase(onlineDataStatus)) {
                bizDataStatus.setEditStatus("draftedit");
            } else if("submitted".equalsIgnoreCase(onlineDataStatus)) {
                bizDataStatus.setEditStatus("submitedit");
            }else {
                bizDataStatus.setEditStatus("draftedit");
            }
        } else {
            bizDataStatus.setEditStatus("init");
        }

        // Token and domain (base URL plus "/operatorapi") let the page call the server directly.
        bizDataStatus.setToken(AppPrefs.getUserToken());
        bizDataStatus.setDomain(AppConfig.getBaseUrl() + "/operatorapi");
        bizDataStatus.setDataInfo(dataPoint.getErrorDataInfo());
        // Only entries with both a non-empty key and value are kept; a later duplicate key
        // overwrites an earlier one, and a null or empty config list leaves the map empty.
        HashMap<String, String> gpsConfig = new HashMap<>();
        List<ConfigResponse> configResponseList = AppPrefs.getConfigs();
        if(configResponseList != null && !configResponseList.isEmpty()) {
            for (ConfigResponse configResponse : configResponseList) {
                String key = configResponse.getConfigKey();
                String value = configResponse.getConfigValue();
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    gpsConfig.put(key, value);
                }
            }
        }
        bizDataStatus.setGpsConfig(gpsConfig);
        bizDataStatus.setStandardV2(true);
        TemplateResponse templateResponse = new TemplateResponse();
        templateResponse.setTemplate(template);
        templateResponse.setData(data);
        templateResponse.setStatusData(bizDataStatus);
        templateResponse.setLanguage(language);
        templateResponse.setReferenceList(referenceList);
        templateResponse.setProject(project);
        // The reply is sent here, not through execute's return value.
        responseSuccess(request, templateResponse);
    }

    @Override
    public Response execute(String webData) {
        Request request = GsonUtils.fromJson(webData, Request.class);
        DataPoint dataPoint = ((DataPointAction) getAction()).getDataPoint();
        // Identifiers of the project, instance, data model and data record, sent back as the
        // "project" part of the reply.
        LinkedTreeMap<String, String> project = new LinkedTreeMap<>();
        project.put("projectId", dataPoint.getProjectId());
        project.put("instanceUuid", dataPoint.getInstanceUuid());
        project.put("datamodelUuid", dataPoint.getDatamodelUuid());
        project.put("dataUuid", dataPoint.getDataUuid());

        String templateS = dataPoint.getTemplate();
        String templateDatObjS = dataPoint.getTemplateData();
        String languageObjS = dataPoint.getLanguage();
        String referenceListS = dataPoint.getReferenceList();

        // Parsed as plain Object, so Gson builds generic maps and lists and the plugin forwards
        // the structure without knowing its schema.
        Object templateObject = GsonUtils.fromJson(templateS, Object.class);
        Object templateDataObject = GsonUtils.fromJson(templateDatObjS, Object.class);
        Object languageObject = GsonUtils.fromJson(languageObjS, Object.class);
        Object referenceListObject = GsonUtils.fromJson(referenceListS, Object.class);

        tellWeb(request, templateObject, templateDataObject, languageObject, referenceListObject, project);
        // Null because tellWeb has already replied.
        return null;
    }
}
