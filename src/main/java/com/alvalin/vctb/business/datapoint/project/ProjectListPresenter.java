/*
 * Loads the project list for a business unit and hands it to a view. loadProjects builds a
 * ProjectRequest from the given buId with paging switched off, then calls the list API. On success
 * the callback unwraps the response list into showProjects. On failure handleError sends
 * token-invalid API codes to onTokenExpire, and every other failure to showError with either a
 * translated message or the generic network message.
 */
package com.alvalin.vctb.business.datapoint.project;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.project.ProjectRequest;
import com.alvalin.vctb.network.model.project.ProjectResponse;

import java.util.List;

public class ProjectListPresenter extends Presenter<ProjectListView, ProjectListPresenter> {
    /**
     * The generic network text is the default. For API errors it is replaced by the translated
     * message, and when the code marks the token invalid showError is skipped entirely.
     */
    private void handleError(Throwable throwable, Context context, ProjectListView view) {
        String error = context.getString(R.string.network_err);
        if (throwable instanceof ApiException) {
            String errCode = ((ApiException) throwable).getStringCode();
            // 1. token失效
            if (ErrorTranslator.isTokenInvalid(errCode)) {
                view.onTokenExpire();
                return;
            }
            // 2. 其他标准错误，直接提示
            error = ErrorTranslator.translateStandardAppError(errCode);
        }
        view.showError(error);
    }

    public void loadProjects(String buId) {
        ProjectListView view = getMvpView(ProjectListPresenter.class);
        LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        Context context = view.getContext();
        ProjectRequest request = new ProjectRequest();
        request.setBuId(buId);
        // Paging is switched off, so no page number is set on this request.
        request.setNeedPage(false);
        DataPointApi.listProjects(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                HttpResult<ProjectResponse> result = (HttpResult<ProjectResponse>) o;
                ProjectResponse response = result.getData();
                // The list goes to the view as returned, with no filtering or copying here.
                List<ProjectResponse.ListBean> projects = response.getList();
                view.showProjects(projects);
            }

            @Override
            public void onError(Throwable throwable) {
                // The base onError runs before the presenter's routing.
                super.onError(throwable);
                handleError(throwable, context, view);
            }
        }, provider);
    }
}
