package com.alvalin.vctb.view.dialog.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alvalin.formalwork.R;

/**
 * Yes/no question dialog. Every close goes through one of the two buttons (it is not cancelable),
 * and the button tells the listener: yes() for the positive button, no() for the negative one.
 * Texts are given either as strings or as string resources.
 */
public class MsgDialog extends DialogFragment {

    private static final String TAG = "MsgDialog";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_RES = "message_res";
    private static final String KEY_YES_RES = "yes_res";
    private static final String KEY_NO_RES = "no_res";

    public interface MsgDialogListener {
        void yes();

        void no();
    }

    private MsgDialogListener listener;

    public static void showTipDialog(FragmentManager manager, @StringRes int message, @StringRes int yes, @StringRes int no, MsgDialogListener listener) {
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE_RES, message);
        showDialog(manager, args, yes, no, listener);
    }

    public static void showMessage(FragmentManager manager, @StringRes int message, MsgDialogListener listener) {
        showTipDialog(manager, message, R.string.dialog_ok, R.string.dialog_cancel, listener);
    }

    public static void showWorkDialog(FragmentManager manager, String message, @StringRes int yes, @StringRes int no, MsgDialogListener listener) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        showDialog(manager, args, yes, no, listener);
    }

    public static void showDevicesDetailDialog(FragmentManager manager, String message, MsgDialogListener listener) {
        showWorkDialog(manager, message, R.string.dialog_ok, R.string.dialog_cancel, listener);
    }

    public static void show(FragmentManager manager, String message, MsgDialogListener listener) {
        showWorkDialog(manager, message, R.string.dialog_ok, R.string.dialog_cancel, listener);
    }

    /**
     * Asks what to do with a submit whose codes the server flagged: all of them (count == total),
     * or some of them.
     */
    public static void showVidListError(Context context, int total, int count, FragmentManager manager, MsgDialogListener listener) {
        String message = context.getString(count == total ? R.string.vid_list_all_invalid : R.string.vid_list_some_invalid, total, count);
        showWorkDialog(manager, message, R.string.dialog_ok, R.string.dialog_cancel, listener);
    }

    private static void showDialog(FragmentManager manager, Bundle args, @StringRes int yes, @StringRes int no, MsgDialogListener listener) {
        args.putInt(KEY_YES_RES, yes);
        args.putInt(KEY_NO_RES, no);
        MsgDialog dialog = new MsgDialog();
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // One the system restores (after a rotation, say) has lost its listener: its answer would
        // go nowhere, so it is not shown again.
        if (listener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String message = args.getString(KEY_MESSAGE);
        if (message == null) {
            message = getString(args.getInt(KEY_MESSAGE_RES));
        }
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(args.getInt(KEY_YES_RES), (dialog, which) -> {
                    if (listener != null) {
                        listener.yes();
                    }
                })
                .setNegativeButton(args.getInt(KEY_NO_RES), (dialog, which) -> {
                    if (listener != null) {
                        listener.no();
                    }
                })
                .create();
    }
}
