/*
 * Shows a non-cancelable tip with a success or failure icon and a message, then closes itself
 * after a countdown. showTips sets the icons and text and starts an RxJava timer; when the timer
 * completes, the dialog is dismissed and the stored callback runs. The cancel text does the same
 * at once. The views are looked up in onCreate, so the dialog must be shown before showTips is
 * called. The back key only runs backPressCallback and never dismisses the dialog itself, and show
 * does nothing when the owning activity is finishing.
 */
package com.alvalin.vctb.ui.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvalin.formalwork.R;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TipsDialog extends AlertDialog {
    private ProgressBar progressBar;
    private ImageView successImage;
    private ImageView failImage;
    private Button confirmButton;
    private ImageView cancelView;
    private TextView messageView;
    /**
     * The running countdown subscription, or null when none runs; disposed before a new one starts
     * and on dismissal.
     */
    private Disposable countdown;
    /**
     * Set by showTips and run after each dismissWithCallback.
     */
    private DismissCallback dismissCallback;
    /**
     * Run on the back key instead of any default dismissal.
     */
    public DismissCallback backPressCallback;

    /**
     * Any tip type other than successType (0) gets the failure look.
     */
    public static int defaultType = 1;

    /** The error look used by BaseActivity.showErrorDialog: the same as defaultType. */
    public static int TYPE_ERROR = defaultType;

    public static int successType = 0;

    public interface DismissCallback {
        void dismissCallback();
    }

    public TipsDialog(Context context) {
        super(context);
    }

    /**
     * Dismisses, runs the callback, then stops the timer. A cancel click disposes the timer here,
     * so its completion does not run this path a second time.
     */
    private void dismissWithCallback() {
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.dismissCallback();
        }
        cancelCountdown();
    }

    private void onCancelClick(View view) {
        dismissWithCallback();
    }

    private void startCountdown(long maxTime) {
        cancelCountdown();
        // Emits 0, 1, 2 and so on once a second, starting at once, keeps maxTime + 1 values and
        // maps them to a countdown. Example: maxTime 3 gives 3, 2, 1, 0 and completes about 3
        // seconds after the start. The values are ignored; only completion matters.
        countdown =
                Flowable.interval(0, 1, TimeUnit.SECONDS)
                        .onBackpressureBuffer()
                        .take(maxTime + 1)
                        .map(time -> maxTime - time)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(
                                new Subscriber<Long>() {
                                    @Override
                                    public void onSubscribe(Subscription s) {
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                    }

                                    @Override
                                    public void onComplete() {
                                        // observeOn delivers this on the main thread, so the
                                        // dismissal happens on the UI thread.
                                        dismissWithCallback();
                                    }
                                })
                        .subscribe();
    }

    private void cancelCountdown() {
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }

    public void showTips(long maxTime, int tipType, String msg, DismissCallback callback) {
        // A non-positive time dismisses at once without storing the new callback, so the callback
        // from an earlier showTips call, if any, is the one that runs.
        if (maxTime <= 0) {
            dismissWithCallback();
        } else {
            progressBar.setVisibility(View.GONE);
            // A success tip hides the cancel text but keeps its space; a failure tip shows it so
            // the user can close early.
            cancelView.setVisibility(tipType == successType ? View.INVISIBLE : View.VISIBLE);
            (tipType == successType ? failImage : successImage).setVisibility(View.GONE);
            (tipType == successType ? successImage : failImage).setVisibility(View.VISIBLE);
            messageView.setText(msg);
            // The callback is stored before the timer starts, so completion sees the new one.
            dismissCallback = callback;
            startCountdown(maxTime);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never dismisses the dialog; only the callback, if
        // set, reacts.
        if (backPressCallback != null) {
            backPressCallback.dismissCallback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound here, so these fields stay null until the dialog is first shown.
        View layoutView = View.inflate(getContext(), R.layout.dialog_tips, null);
        progressBar = layoutView.findViewById(R.id.progress);
        successImage = layoutView.findViewById(R.id.imageview);
        failImage = layoutView.findViewById(R.id.fail_imageview);
        cancelView = layoutView.findViewById(R.id.cancel_text_view);
        messageView = layoutView.findViewById(com.alvalin.prosdk.R.id.message);
        confirmButton = layoutView.findViewById(R.id.confirm_button);

        // setView comes before super.onCreate, which builds the alert content from it; neither the
        // back key nor an outside touch cancels the dialog.
        setView(layoutView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        cancelView.setOnClickListener(this::onCancelClick);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate, messageView is null, so only the superclass receives the text.
        if (messageView != null) {
            messageView.setText(message);
        }
        super.setMessage(message);
    }

    @Override
    public void show() {
        // Shows unless the context is an Activity that is finishing; any other context always
        // shows.
        if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
            super.show();
        }
    }
}
