/*
 * Deletes a draft record, either from the local database or on the server, and reports the outcome
 * to a DraftRemoveView. remove2 chooses the path from the record's isLocal flag. The local path
 * runs a DAO delete in the background and passes the result through the private DeleteCallback.
 * The server path builds a RemoveDraftRequest and checks the returned status. Both paths end in
 * onRemoved with the caller's list position, or in a delete_draft_failed message; network errors
 * pass through handleError.
 */
package com.alvalin.vctb.business.datapoint.submitrecord.draft;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.db.dao.DataPointDao;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.RemoveDraftRequest;
import com.alvalin.vctb.network.model.datapoint.RemoveDraftResponse;
import com.alvalin.vctb.network.model.datapoint.record.RecordBean;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.storage.AppPrefs;

public class DraftRemovePresenter extends Presenter<DraftRemoveView, DraftRemovePresenter> {

    /**
     * Identity fields come from the dataPoint argument, while the record's own dataUuid and
     * bizDataType come from bean. env and owner are sent as empty strings, and isAdmin is always
     * true.
     */
    private void deleteOnServer(
            DataPoint dataPoint,
            RecordBean bean,
            int position
    ) {
        final DraftRemoveView view = getMvpView(DraftRemovePresenter.class);

        LifecycleProvider<ActivityEvent> lifecycleProvider = view.getLifecycleProvider();
        Context context = view.getContext();

        RemoveDraftRequest request = new RemoveDraftRequest();
        request.setAccountNo(AppPrefs.getAccountId());
        request.setBuId(dataPoint.getBuId());
        request.setDatamodelUuid(dataPoint.getDatamodelUuid());
        request.setEnv("");
        request.setDataUuid(bean.getDataUuid());
        request.setInstanceUuid(dataPoint.getInstanceUuid());
        request.setIsAdmin(true);
        request.setOwner("");
        request.setProjectId(dataPoint.getProjectId());
        request.setBizDataType(bean.getBizDataType());

        DataPointRequests.removeDraft(
                request,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        RemoveDraftResponse d = (RemoveDraftResponse) ((HttpResult) data).getData();
                        // Only a status equal to "true", ignoring case, counts as removed;
                        // "false", any other text or a null status all show the failure message.
                        if ("true".equalsIgnoreCase(d.getStatus())) {
                            view.onRemoved(position);
                        } else {
                            view.showMessage(context.getString(R.string.delete_draft_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        handleError(throwable, context, view);
                    }
                },
                lifecycleProvider
        );
    }

    /**
     * map reports true whenever deleteVid returns without throwing, and onError reports false. The
     * empty string is only the unused input handed to map.
     */
    private void deleteLocal(DataPoint point, DeleteCallback callback, Context context) {
        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, Boolean>() {
            @Override
            public Boolean map(String s) {
                DataPointDao dao = DataPointDao.newInstance(context);
                dao.deleteVid(point);
                return true;
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }, "");
    }

    /**
     * Same handling as the detail presenter, but it reports through showMessage. A non-API failure
     * shows network_err, a token-invalid code triggers onTokenExpire with no message, and other
     * codes are translated.
     */
    private void handleError(Throwable throwable, Context context, DraftRemoveView view) {
        String msg = context.getString(R.string.network_err);
        if (throwable instanceof ApiException) {
            String stringCode = ((ApiException) throwable).getStringCode();
            if (ErrorTranslator.isTokenInvalid(stringCode)) {
                //token失效
                view.onTokenExpire();
                return;
            }
            msg = ErrorTranslator.translateStandardAppError(stringCode);
        }
        view.showMessage(msg);
    }

    /**
     * position is not used to find the record; it is passed back unchanged to onRemoved so the
     * view can drop that row.
     */
    public void remove2(DataPoint dataPoint, RecordBean bean, int position) {
        boolean isLocal = bean.isLocal();
        final DraftRemoveView view = getMvpView(DraftRemovePresenter.class);
        LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        Context context = view.getContext();

        // The local path deletes the DataPoint carried by bean itself, not the dataPoint argument,
        // which only the server path uses.
        final DataPoint p = bean.getDataPoint();
        if (isLocal) {
            deleteLocal(p, new DeleteCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        view.onRemoved(position);
                    } else {
                        view.showMessage(context.getString(R.string.delete_draft_failed));
                    }
                }
            }, context);
        } else {
            deleteOnServer(dataPoint, bean, position);
        }

    }

    /**
     * Lets deleteLocal report a single success flag without knowing about the view.
     */
    private interface DeleteCallback {
        void onResult(boolean success);
    }
}
