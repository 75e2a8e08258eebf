/*
 * Holds the activity, the record, its adapter position and the swipe menu for one row's delete
 * button. On click it shows a confirmation dialog with delete and no buttons. A
 * DeleteDialogListener handles the answer and reads these fields directly, so they are final and
 * package-visible. The position is fixed when the row is bound.
 */
package com.alvalin.vctb.business.datapoint.submitrecord;

import android.view.View;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.network.model.datapoint.record.RecordBean;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;
import com.alvalin.vctb.view.swipmenu.SwipeMenuLayout;

class DeleteClickListener implements View.OnClickListener {
    final SubmitRecordV2Activity activity;
    final RecordBean bean;
    final int position;
    final SwipeMenuLayout layout;

    DeleteClickListener(SubmitRecordV2Activity activity, RecordBean bean, int position, SwipeMenuLayout layout) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        String msg = activity.getString(R.string.delete_draft);
        MsgDialog.showWorkDialog(activity.getSupportFragmentManager(), msg, R.string.delete, R.string.dialog_no, new DeleteDialogListener(this));
    }
}
