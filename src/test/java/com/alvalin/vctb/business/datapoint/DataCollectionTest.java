/*
 * Robolectric tests for choosing a business unit and project, choosing a data model, and the
 * record list that merges server records with local drafts. Data is first fetched through
 * DataPointApi or DataPointRequests by the inherited call and data helpers, then handed to each
 * activity in the intent extras it reads. Each test waits with await for a RecyclerView to fill,
 * reads row texts, clicks rows and checks the next started intent. The row helper forces a
 * fixed-size measure and layout so the list has bound children to read. The static helpers at the
 * end build drafts and poll for results.
 */
package com.alvalin.vctb.business.datapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.datapoint.submitrecord.SubmitRecordV2Activity;
import com.alvalin.vctb.business.datapoint.submitrecord.draft.DraftRemovePresenter;
import com.alvalin.vctb.business.datapoint.submitrecord.model.DataPointHolder;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.db.dao.DataPointDao;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.bu.BuResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.record.RecordBean;
import com.alvalin.vctb.network.model.datapoint.v2.DcpSubmitRequest;
import com.alvalin.vctb.network.model.project.ProjectRequest;
import com.alvalin.vctb.network.model.project.ProjectResponse;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.common.utils.GsonUtils;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Projects, data models and the record list, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionTest extends ServerCalls {

    /**
     * The Robolectric application, used for intents and the DAOs.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void projectsOfTheChosenUnitStoppedOneRefusedAndSupplyChainTab() throws Exception {
        login("lin.wei", "Orchard#2024");
        // The unit list from the server is handed over as the buList extra, with index 0 as the
        // selected unit.
        ArrayList<BuResponse> bus = data(call(cb -> DataPointApi.listBu(cb, null)));
        Intent intent = new Intent(context(), SelectProjectActivity.class)
                .putParcelableArrayListExtra("buList", bus).putExtra("buSelect", 0);
        SelectProjectActivity activity = Robolectric.buildActivity(SelectProjectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.project_recycler_view);
        // Projects load asynchronously, so the test polls until both rows are bound before
        // comparing names.
        await(() -> texts(list, R.id.project_name_text_view).size() == 2);
        assertEquals(Arrays.asList("Apple traceability", "Pear export 2019"), texts(list, R.id.project_name_text_view));

        // The second project is stopped, so its click only shows the stop toast.
        // getNextStartedActivity consumes what it returns, so the null here also ensures that the
        // next read sees only the start caused by row 0.
        row(list, 1).performClick();
        assertEquals(activity.getString(R.string.project_stop_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDataPointActivity.class.getName(), next.getComponent().getClassName());
        // The selected unit index is passed on to the data-model screen unchanged.
        assertEquals(0, next.getIntExtra("buSelect", -1));

        // the open flag of the account's unit is YES: the tabs show, the second opens the workspace
        TabLayout tabs = activity.findViewById(R.id.project_tab_layout);
        await(() -> tabs.getVisibility() == View.VISIBLE);
        // Selecting tab 1 starts WebActivity on the workspace URL with the token appended,
        // compared for exact equality.
        tabs.getTabAt(1).select();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.getWorkspaceUrlWithToken(), web.getStringExtra("url"));

        // the spinner picks the second unit, whose projects replace the list
        activity.findViewById(R.id.business_select_spinner).performClick();
        // The spinner's dropdown is the latest list popup, and item 1 is the second unit.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        // Comparing to a single-element list proves that the old projects were replaced, not
        // appended.
        await(() -> texts(list, R.id.project_name_text_view).equals(Collections.singletonList("Oolong origin")));
    }

    @Test
    public void dataModelsOpenTheFormWithOperateAndTheRecordsOtherwise() throws Exception {
        login("lin.wei", "Orchard#2024");
        ProjectRequest request = new ProjectRequest();
        request.setBuId("bu-fruit");
        ProjectResponse projects = data(call(cb -> DataPointApi.listProjects(request, cb, null)));
        Intent intent = new Intent(context(), SelectDataPointActivity.class)
                .putParcelableArrayListExtra("buList", new ArrayList<>(projects.getList())).putExtra("buSelect", 0);
        SelectDataPointActivity activity = Robolectric.buildActivity(SelectDataPointActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.project_recycler_view);
        await(() -> texts(list, R.id.project_name_text_view).size() == 2);
        assertEquals(Arrays.asList("Harvest record", "Cold storage"), texts(list, R.id.project_name_text_view));

        // The first model carries OPERATE,UPDATE, so it opens the form in WebActivity with the
        // model serialised as JSON in the dataPoint extra, template included.
        row(list, 0).performClick();
        Intent form = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), form.getComponent().getClassName());
        DataPoint operate = GsonUtils.fromJson(form.getStringExtra("dataPoint"), DataPoint.class);
        assertEquals("OPERATE,UPDATE", operate.getPermission());
        assertTrue(operate.getTemplate().contains("\"uuid\":\"mdl-harvest\""));

        // The second model carries only READ, so its click opens the record list instead of the
        // form.
        row(list, 1).performClick();
        Intent records = nextStarted(activity);
        assertEquals(SubmitRecordV2Activity.class.getName(), records.getComponent().getClassName());
        assertEquals("READ", GsonUtils.fromJson(records.getStringExtra("dataPoint"), DataPoint.class).getPermission());

        // six quick taps on the icon offer to clear the cache
        File cached = new File(activity.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.toolchian_icon_image_view).performClick();
        }
        // The confirmation dialog is posted, so the looper is drained before the dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion runs after the click, so the looper is drained again before checking the
        // file.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
    }

    @Test
    public void recordsMergedWithDraftsNewestFirstDraftOpenedAndRemoved() throws Exception {
        login("lin.wei", "Orchard#2024");
        // A fixed account id is set before the drafts are saved and read back.
        AppPrefs.setAccountId("acc-1001");
        DcpSubmitRequest submit = new DcpSubmitRequest();
        submit.setProjectId("prj-apple");
        submit.setDatamodelUuid("mdl-harvest");
        submit.setInstanceUuid("ins-apple-harvest");
        submit.setSubmitType("SUBMIT");
        DcpSubmitRequest.DataValueBean value = new DcpSubmitRequest.DataValueBean();
        value.setBase(Collections.singletonMap("name", "Lot 7"));
        submit.setDataValue(value);
        // This server submission is the record named Lot 7 that appears between the drafts.
        call(cb -> DataPointRequests.submitDcp(submit, cb, null));
        DataPointDao dao = DataPointDao.newInstance(context());
        // The draft time is one minute ahead of now, so it sorts above the just-submitted record,
        // while the draft at 1,000,000 ms sorts below it; newest first, that gives Lot 9 draft,
        // Lot 7, Lot 3 draft.
        dao.save(draft("Lot 9 draft", System.currentTimeMillis() + 60_000));
        DataPoint oldDraft = draft("Lot 3 draft", 1_000_000L);
        dao.save(oldDraft);

        // This data point has no template and time 0 and serves only to name the project, model
        // and instance whose records are listed; OPERATE lets rows be opened and removed.
        DataPoint dataPoint = draft(null, 0);
        dataPoint.setPermission("OPERATE");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // open is called on a plain activity, so the intent it builds can be captured and used to
        // build the record list, and reused below to reopen it.
        SubmitRecordV2Activity.open(caller, dataPoint);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SubmitRecordV2Activity activity = Robolectric.buildActivity(SubmitRecordV2Activity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.record_recycler_view);
        await(() -> texts(list, R.id.data_point_name_text_view).size() == 3);
        assertEquals(Arrays.asList("Lot 9 draft", "Lot 7", "Lot 3 draft"), texts(list, R.id.data_point_name_text_view));

        RecordBean oldRow = new RecordBean();
        oldRow.setLocal(true);
        oldRow.setDataPoint(oldDraft);
        // The old draft is removed at list position 2, its position in the merged order.
        // Afterwards the list shows two rows, and the DAO still holds the one newer draft for the
        // instance.
        activity.getPresenter(DraftRemovePresenter.class).remove2(dataPoint, oldRow, 2);
        await(() -> texts(list, R.id.data_point_name_text_view).size() == 2);
        assertEquals(1, dao.readGroupByTime("ins-apple-harvest").size());

        // twenty newer records fill page 1 of a reopened list; scrolling to its end adds page 2
        for (int i = 0; i < 20; i++) {
            call(cb -> DataPointRequests.submitDcp(submit, cb, null));
        }
        activity = Robolectric.buildActivity(SubmitRecordV2Activity.class, intent).setup().get();
        RecyclerView reopened = activity.findViewById(R.id.record_recycler_view);
        RecyclerView.Adapter<?> rows = reopened.getAdapter();
        await(() -> rows.getItemCount() == 22); // the draft, twenty records and the load-more footer
        // Scrolling to index 21 and forcing a layout binds the load-more footer, which asks for
        // page 2.
        reopened.scrollToPosition(21);
        row(reopened, 0);
        await(() -> rows.getItemCount() > 22);
        assertEquals(23, rows.getItemCount()); // page 2 adds Lot 7 alone
        assertFalse(texts(reopened, R.id.data_point_name_text_view).contains("Lot 9 draft"));
        // Returning to the top makes child 0 the newest local draft again.
        reopened.scrollToPosition(0);

        // a local draft opens in the form at once, handed over as a sticky DataPointHolder
        row(reopened, 0).findViewById(R.id.content_layout).performClick();
        // removeStickyEvent both returns the holder and clears it, so no sticky event is left over
        // for another test.
        DataPointHolder holder = EventBus.getDefault().removeStickyEvent(DataPointHolder.class);
        assertTrue(holder.getPoint().getTemplateData().contains("Lot 9 draft"));
        assertEquals("draft enable", holder.getPoint().getTemplateDataStatus() + " " + holder.getPoint().getSoftDataStatus());
        assertEquals(WebActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The record list finishes itself after handing the draft to the form.
        assertTrue(activity.isFinishing());
    }

    /**
     * Drafts share the project, unit, model and instance of the submitted record so that all of
     * them land in one merged list. The name is pasted into the JSON unescaped, so it must not
     * contain quotes or backslashes. A null name leaves the template data unset.
     */
    private static DataPoint draft(String name, long time) {
        DataPoint point = new DataPoint();
        point.setProjectId("prj-apple");
        point.setBuId("bu-fruit");
        point.setDatamodelUuid("mdl-harvest");
        point.setInstanceUuid("ins-apple-harvest");
        point.setTime(time);
        if (name != null) {
            point.setTemplateData("{\"base\":{\"name\":\"" + name + "\"}}");
        }
        return point;
    }

    /**
     * Polls for up to 500 and then asserts the condition. The latest toast goes into the failure
     * message, since the screens report errors through toasts.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        waitUntil(done, 500);
        assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so the one-element array keeps the
     * first one found instead of polling again and losing it.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Measures exactly at 1080 by 1920 and lays out, so the list binds the children visible at its
     * current scroll position. It returns the child at the given index, or null past the last
     * bound one.
     */
    private static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /**
     * Stops at the first missing child. Rows without the given text view, such as the load-more
     * footer, are skipped rather than added as empty strings.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; row(list, i) != null; i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
