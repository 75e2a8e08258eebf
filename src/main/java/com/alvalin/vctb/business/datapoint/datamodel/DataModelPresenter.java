/*
 * Loads a project's data models in two chained requests. The first fetches the project's data
 * points and flattens their nested models into one list. The second fetches permission entries and
 * copies them onto the matching models before the list reaches the DataModelView. The view,
 * lifecycle provider and context are captured once in loadDataModels and passed along, so both
 * callbacks report to the same view. A failure in either step goes through handleError.
 */
package com.alvalin.vctb.business.datapoint.datamodel;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;
import com.alvalin.vctb.network.model.project.DataPointPermissionResponse;

import java.util.ArrayList;
import java.util.List;

public class DataModelPresenter extends Presenter<DataModelView, DataModelPresenter> {

    /**
     * Token-invalid API codes go to onTokenExpire and skip onLoadError. Other API codes get a
     * translated message, and non-API failures keep the generic network-error string.
     */
    private void handleError(Throwable e, DataModelView view, Context context) {
        String errMsg = context.getString(R.string.network_err);
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            String code = apiException.getStringCode();
            if (ErrorTranslator.isTokenInvalid(code)) {
                view.onTokenExpire();
                return;
            } else {
                errMsg = ErrorTranslator.translateStandardAppError(code);
            }
        }
        view.onLoadError(errMsg);
    }

    /**
     * Matches each model's UUID against each entry's data-model id and takes the first match. A
     * model with no matching entry keeps whatever permission it already had. For example, with
     * entries (m1, R) and (m1, W), model m1 gets R. The models are changed in place, and the same
     * list is then handed to onModelsLoaded.
     */
    private void fillPermissions(final List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> models, final String projectId,
                                 final DataModelView view, final LifecycleProvider<ActivityEvent> provider, final Context context) {
        DataPointApi.queryDataPointPermission(projectId, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                HttpResult result = (HttpResult) o;
                ArrayList<DataPointPermissionResponse> permissions = (ArrayList<DataPointPermissionResponse>) result.getData();
                // Give each model the permission of the entry with its model id
                for (DataPointResponse.ProcessDetailBean.DataModelInfosBean model : models) {
                    String modelId = model.getModelUuid();
                    for (DataPointPermissionResponse perm : permissions) {
                        String permModel = perm.getDataModelId();
                        String permValue = perm.getPermission();
                        if (!TextUtils.equals(permModel, modelId)) {
                            continue;
                        }
                        model.setPermission(permValue);
                        break;
                    }
                }
                view.onModelsLoaded(models);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e, view, context);
            }
        }, provider);
    }

    @NonNull
    private List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> flattenModels(ArrayList<DataPointResponse> response) {
        List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> allModels = new ArrayList<>();
        for (DataPointResponse dcp : response) {
            String instanceId = dcp.getInstanceUuid();
            String version = dcp.getVersion();
            DataPointResponse.ProcessDetailBean processBean = dcp.getProcessDetail();
            processBean.getProcessName();
            String processCode = processBean.getProcessCode();
            List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> models = processBean.getDataModelInfos();
            for (DataPointResponse.ProcessDetailBean.DataModelInfosBean model : models) {
                model.setInstanceUuid(instanceId);
                model.setVersion(version);
                model.setProcessCode(processCode);
            }
            allModels.addAll(models);
        }
        return allModels;
    }

    public void loadDataModels(final String projectId) {
        final DataModelView view = getMvpView(DataModelPresenter.class);
        final LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        final Context context = view.getContext();

        DataPointApi.listDataPoints(projectId, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                HttpResult result = (HttpResult) o;
                ArrayList<DataPointResponse> response = (ArrayList<DataPointResponse>) result.getData();

                List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> allModels = flattenModels(response);

                // An empty list is delivered at once and skips the permission request, because
                // there is no model to receive a permission.
                if (allModels.isEmpty()) {
                    view.onModelsLoaded(allModels);
                } else {
                    fillPermissions(allModels, projectId, view, provider, context);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e, view, context);
            }
        }, provider);
    }
}
