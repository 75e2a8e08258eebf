/*
 * Shows a modal progress dialog with an optional message line. Each static show method fills in
 * one default and delegates to the next, ending in showLoadingWithListener, which builds,
 * configures and shows the dialog. The message text is applied only when onCreate inflates the
 * layout.
 */
package com.alvalin.vctb.ui.progress;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvalin.formalwork.R;

public class LoadingDialog extends Dialog {
    /**
     * Held as a String, or null when no message was given, which leaves the text view hidden.
     */
    private String message = null;
    private Context context = null;

    public LoadingDialog(Context context, int theme, CharSequence message) {
        super(context, theme);
        this.context = context;
        if (message != null) {
            this.message = String.valueOf(message);
        }
    }

    /**
     * Same as calling with no title, not cancelable and no cancel listener.
     */
    public static LoadingDialog showLoading(Context context, CharSequence message) {
        return LoadingDialog.showLoadingWithTitle(context, null, message);
    }

    public static LoadingDialog showLoadingWithTitle(
            Context context, CharSequence title, CharSequence message) {
        return LoadingDialog.showLoadingCancelable(context, title, message, false);
    }

    public static LoadingDialog showLoadingCancelable(
            Context context, CharSequence title, CharSequence message, boolean cancelable) {
        return LoadingDialog.showLoadingWithListener(context, title, message, cancelable, null);
    }

    public static LoadingDialog showLoadingWithListener(
            Context context,
            CharSequence title,
            CharSequence message,
            boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // A null context gives null instead of a dialog, so callers must check the result.
        if (null == context) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog, message);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // A dialog started from a Service has no activity window, so it gets the system-alert
        // window type.
        if (context instanceof Service) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Showing the dialog runs onCreate, where the layout and message are set.
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates with the stored context rather than getContext(), so the view uses the context
        // passed in and not the dialog's themed one.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_progress, null);
        TextView tv = (TextView) v.findViewById(R.id.loadingText);
        // The text is shown only when the view exists and a message was given; a null message
        // leaves the view invisible but still taking space.
        if (tv != null && message != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
        setContentView(v);
        super.onCreate(savedInstanceState);
    }
}
