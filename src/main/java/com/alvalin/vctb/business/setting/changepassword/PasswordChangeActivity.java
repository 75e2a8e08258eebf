/*
 * Screen for changing the account password. Text watchers check the inputs live, and validateInput
 * checks them in full when the throttled confirm button fires; on success it shows a loading
 * dialog and calls PasswordChangePresenter.changePassword. The presenter answers through
 * PasswordChangeView callbacks, each of which resolves that dialog with an error message, a
 * success notice that finishes the screen, or token expiry. All error feedback shares one
 * errorTipsTextView, so the most recent check decides what it shows. Touch events also pass
 * through a KeyboardHelper, and a left-edge swipe closes the screen.
 */
package com.alvalin.vctb.business.setting.changepassword;

import com.jakewharton.rxbinding2.view.RxView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.support.KeyboardHelper;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.ui.tips.TipsDialog;
import com.alvalin.vctb.view.swipe.SwipePanel;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PasswordChangeActivity extends NfcNotHandledActivity implements PasswordChangeView, KeyboardHelper.KeyboardListener {

    @BindView(R.id.old_password_edit_text)
    EditText oldPasswordEditText;

    @BindView(R.id.new_password_edit_text)
    EditText newPasswordEditText;

    @BindView(R.id.re_password_edit_text)
    EditText rePasswordEditText;

    @BindView(R.id.error_tips_text_view)
    TextView errorTipsTextView;

    @BindView(R.id.confirm_change_button)
    Button confirmChangeButton;

    /**
     * Created in onCreate before any touch can arrive; dispatchTouchEvent relies on it being set.
     */
    private KeyboardHelper touchHelper;

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown:
     * empty old password, then new password length, then strength, then old equal to new, then
     * mismatch with the repeat field. For example, an empty old password reports
     * old_password_empty even when the other fields are also wrong.
     */
    private void validateInput() {
        String oldPassword = oldPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        String rePassword = rePasswordEditText.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            errorTipsTextView.setText(R.string.old_password_empty);
            errorTipsTextView.setVisibility(View.VISIBLE);
            return;
        }
        if (!VidUtils2.hasMinLength(newPassword)) {
            errorTipsTextView.setText(R.string.password_format_error);
            errorTipsTextView.setVisibility(View.VISIBLE);
            return;
        }
        if (!VidUtils2.isStrongPassword(newPassword)) {
            errorTipsTextView.setText(R.string.password_format_error);
            errorTipsTextView.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only after the new password passes both format checks, so identical old and new
        // values are rejected before the repeat field is compared.
        if (TextUtils.equals(oldPassword, newPassword)){
            errorTipsTextView.setText(R.string.old_new_cannot_consistent);
            errorTipsTextView.setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.equals(newPassword, rePassword)) {
            errorTipsTextView.setText(R.string.repassword_error);
            errorTipsTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not
            // shift when the message disappears.
            errorTipsTextView.setVisibility(View.INVISIBLE);
            submitChange(oldPassword, newPassword);
        }
    }


    private void initTouchHelper() {
        touchHelper = new KeyboardHelper();
        // The activity itself supplies the swipe views and excluded view ids that the helper asks
        // for.
        touchHelper.setExclusionProvider(this);
    }

    private void bindListeners() {
        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Live feedback for the new password covers only its format; the old-password and
            // repeat rules are left to validateInput and the other watcher.
            @Override
            public void afterTextChanged(Editable s) {
                String newPassword = s.toString();
                if (!VidUtils2.hasMinLength(newPassword)) {
                    errorTipsTextView.setText(R.string.password_format_error);
                    errorTipsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                if (!VidUtils2.isStrongPassword(newPassword)) {
                    errorTipsTextView.setText(R.string.password_format_error);
                    errorTipsTextView.setVisibility(View.VISIBLE);
                } else {
                    errorTipsTextView.setVisibility(View.INVISIBLE);
                }

            }
        });

        rePasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The repeat field is judged against the current new password, so a format problem
                // in the new password takes priority over a mismatch.
                String newPassword = newPasswordEditText.getText().toString();
                String rePassword = s.toString();
                if (!VidUtils2.hasMinLength(newPassword)) {
                    errorTipsTextView.setText(R.string.password_format_error);
                    errorTipsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                if (!VidUtils2.isStrongPassword(newPassword)) {
                    errorTipsTextView.setText(R.string.password_format_error);
                    errorTipsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                if (!TextUtils.equals(newPassword, rePassword)) {
                    // The live mismatch message is hint_wrong_psw2, while validateInput reports
                    // the same mismatch with repassword_error.
                    errorTipsTextView.setText(R.string.hint_wrong_psw2);
                    errorTipsTextView.setVisibility(View.VISIBLE);
                } else {
                    errorTipsTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Ignore repeated taps on the confirm button within one second
        RxView.clicks(confirmChangeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        validateInput();
                    }
                });

    }


    private void initSwipePanel() {
        SwipePanel panel = new SwipePanel(this);
        // 100 dp is converted to pixels for the current screen density, so the swipe start area
        // has the same physical width on every device.
        panel.setLeftEdgeSize(DensityUtils.dpToPx(this, 100));
        panel.setLeftDrawable(R.drawable.icon_base_back);
        panel.wrapView(findViewById(R.id.password_container));
        panel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(int i) {
                finish();
                panel.close(true);
            }
        });
    }

    private void finishActivity() {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordChangeActivity.class);
        context.startActivity(intent);
    }

    private void submitChange(String oldPassword, String newPassword) {
        // The loading dialog has empty text; each view callback below closes or replaces it.
        showLoadingDialog("");
        getPresenter(PasswordChangePresenter.class).changePassword(oldPassword, newPassword);
    }

    @Override
    public void onTokenExpire() {
        // The loading dialog opened by submitChange is dismissed before the shared token-expiry
        // handling runs.
        dismissDialog();
        onTokenExpired();
    }

    @Override
    public void showError(String message) {
        // The failure message replaces the loading dialog in a default-type tips dialog with no
        // follow-up action.
        delayDismissDialog(2, TipsDialog.defaultType, message, null);
    }

    @Override
    public void onChangeSuccess() {
        // Success uses a success-type tips dialog whose completion action finishes the screen.
        delayDismissDialog(1, TipsDialog.successType, getString(R.string.change_password_succ), () -> finishActivity());
    }

    @Override
    public View[] getSwipeViews() {
        return new View[0];
    }

    /**
     * Ids the KeyboardHelper is told to leave alone; the repeat password field is not in the list.
     */
    @Override
    public int[] getExcludedViewIds() {

        return new int[]{R.id.old_password_edit_text, R.id.new_password_edit_text};
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each event before normal dispatch, but the return value always comes
        // from super.
        touchHelper.handleTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initPresenter() {
        // Supplies the presenter instance; submitChange reaches it through
        // getPresenter(PasswordChangePresenter.class).
        presenter = new PasswordChangePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        // Binding must follow setContentView and come before bindListeners and initSwipePanel,
        // which use the bound fields and the inflated password_container.
        ButterKnife.bind(this);
        initTouchHelper();
        bindListeners();
        initSwipePanel();
    }


}
