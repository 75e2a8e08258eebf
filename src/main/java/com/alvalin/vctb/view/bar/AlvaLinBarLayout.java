/*
 * Custom app bar that inflates layout_action_bar into itself and configures it from XML
 * attributes. It has a left button that calls onBackPressed on the host Activity, a title, an
 * optional right icon whose clicks go to a listener set later, and a sand-box marker shown only
 * while AppPrefs.isEnv() is false. The runtime setters look views up through the given Activity,
 * not this view, so they act on whichever left_btn, right_btn or title view that Activity finds
 * first.
 */
package com.alvalin.vctb.view.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.storage.AppPrefs;

public class AlvaLinBarLayout extends AppBarLayout {

    private RightIconClickListener rightIconListener;

    public AlvaLinBarLayout(Context context) {
        super(context);
        // With null attributes every lookup returns its default: back button shown, no title,
        // right button hidden.
        initView(context, null);
    }

    public AlvaLinBarLayout(Context context, AttributeSet attributeSets) {
        super(context, attributeSets);
        initView(context, attributeSets);
    }

    private void initView(final Context context, AttributeSet attr) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_action_bar, this);
        View sandBoxIcon = view.findViewById(R.id.sand_box_image_view);
        // The environment flag is read only once here; setBoxIconVisible applies it again later.
        sandBoxIcon.setVisibility(AppPrefs.isEnv() ? GONE : VISIBLE);
        ImageView ivLeft = view.findViewById(R.id.left_btn);
        ImageView ivRight = view.findViewById(R.id.right_btn);
        TextView title = view.findViewById(R.id.app_title_text);
        TypedArray a = context.obtainStyledAttributes(attr, com.alvalin.formalwork.R.styleable.AlvaLinBarLayout);
        // attribute indices within the AlvaLinBarLayout styleable
        final boolean showBackBtn = a.getBoolean(0, true);
        String titleText = a.getString(4);
        int leftIconId = a.getResourceId(1, 0);
        boolean showRightBtn = a.getBoolean(3, false);
        int rightIconId = a.getResourceId(2, 0);
        a.recycle();
        // When a custom left icon is given, visibility is left as the layout declares it, and
        // showBackBtn has no effect.
        if (leftIconId != 0) {
            ivLeft.setImageResource(leftIconId);
        } else {
            if (showBackBtn) {
                ivLeft.setVisibility(VISIBLE);
            } else {
                ivLeft.setVisibility(GONE);
            }
        }

        // Installed in every case. The constructor's context must be an Activity for the cast in
        // onClick to succeed.
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).onBackPressed();
            }
        });

        if (titleText != null) {
            title.setText(titleText);
        }

        // Both conditions are needed: showRightBtn true with no icon (id 0) still hides the
        // button.
        if (showRightBtn && rightIconId != 0) {
            ivRight.setImageResource(rightIconId);
            ivRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it can be set after inflation; with
                    // none set, taps do nothing.
                    if (rightIconListener != null) {
                        rightIconListener.onRightIconClick();
                    }
                }
            });
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    public void setLeftButtonVisible(Activity activity, boolean vis) {
        int visible = vis ? VISIBLE : GONE;
        activity.findViewById(R.id.left_btn).setVisibility(visible);
    }

    /**
     * Replaces the back-press handler installed in initView.
     */
    public void setLeftButtonListener(Activity activity, final OnClickListener listerner) {
        activity.findViewById(R.id.left_btn).setOnClickListener(listerner);
    }

    public void setRightButtonVisible(Activity activity, boolean vis) {
        int visible = vis ? VISIBLE : GONE;
        activity.findViewById(R.id.right_btn).setVisibility(visible);
    }

    public void setTitle(Activity activity, String title) {
        TextView tvTitle = activity.findViewById(R.id.app_title_text);
        tvTitle.setText(title);
    }

    public void setBoxIconVisible(Activity activity) {
        View sandBoxIcon = activity.findViewById(R.id.sand_box_image_view);
        sandBoxIcon.setVisibility(AppPrefs.isEnv() ? GONE : VISIBLE);
    }

    /**
     * Passing null clears the listener, and right-icon taps are then ignored.
     */
    public void setBtnOnClickListener(RightIconClickListener rightIconListener) {
        this.rightIconListener = rightIconListener;
    }

    public interface RightIconClickListener {
        void onRightIconClick();
    }

}
