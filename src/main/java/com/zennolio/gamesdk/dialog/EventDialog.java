/*
 * Shows a non-cancelable promotional image dialog. initView reads an image URL and a page URL from
 * the fragment arguments, loads the image into one view with Glide, and routes both image views to
 * onClick. Tapping the image opens the page URL in XxCommonWebActivity when it is set, and a tap
 * on either view then dismisses the dialog. onStart sizes the window in proportion to the screen.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.utils.XxUtils;
import com.bumptech.glide.Glide;

public class EventDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close;
    private ImageView xinxin_iv_act;
    private String actUrl;
    private String imgUrl;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_event";
    }

    @Override
    public void initView(View rootView) {
        // Back presses and outside touches are ignored, so the close view and the image are the
        // only ways out.
        setCancelable(false);
        xinxin_iv_close = (ImageView) rootView.findViewById(XxUtils.addRInfo(mContext,"id", "xinxin_iv_close"));
        xinxin_iv_close.setOnClickListener(this);
        xinxin_iv_act = (ImageView) rootView.findViewById(XxUtils.addRInfo(mContext,"id", "xinxin_iv_act"));
        xinxin_iv_act.setOnClickListener(this);

        Bundle arguments = getArguments();
        // Without arguments both URLs stay null, and Glide is still called with a null image
        // source.
        if (arguments != null) {
            actUrl = arguments.getString("act_url");
            imgUrl = arguments.getString("img_url");
        }
        Glide.with(mContext).load(imgUrl).into(xinxin_iv_act);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_act) {
            if (!TextUtils.isEmpty(actUrl)) {
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", actUrl));
            }
        }
        // This runs for both views, so the dialog closes after opening the page and also when the
        // page URL is empty.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double width;
        double height;
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape 1920x1080 gives 1056x972. Portrait 1080x1920 gives 1026x972, because the
            // portrait height is taken from the screen width, not its height.
            if (metrics.widthPixels > metrics.heightPixels) {
                width = metrics.widthPixels * 0.55;
                height = metrics.heightPixels * 0.90;
            } else {
                width = metrics.widthPixels * 0.95;
                height = metrics.widthPixels * 0.90;
            }
            getDialog().getWindow().setLayout((int) width, (int) height);
        }
    }

}
