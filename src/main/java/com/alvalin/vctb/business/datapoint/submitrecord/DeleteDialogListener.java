/*
 * Handles the answer to the delete-draft dialog. Yes shows a loading dialog and asks
 * DraftRemovePresenter to remove the row's record at its stored position, which the activity
 * handles in onRemoved. No only closes the swipe menu. All the state it needs comes from the
 * DeleteClickListener that created it.
 */
package com.alvalin.vctb.business.datapoint.submitrecord;

import com.alvalin.vctb.business.datapoint.submitrecord.draft.DraftRemovePresenter;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

class DeleteDialogListener implements MsgDialog.MsgDialogListener {
    final DeleteClickListener clickListener;

    DeleteDialogListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void yes() {
        clickListener.activity.showNormalLoadingDialog("");
        DraftRemovePresenter presenter = clickListener.activity.getPresenter(DraftRemovePresenter.class);
        presenter.remove2(clickListener.activity.dataPoint, clickListener.bean, clickListener.position);
    }

    @Override
    public void no() {
        clickListener.layout.closeMenu();
    }
}
