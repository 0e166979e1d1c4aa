/*
 * Shows a full-screen, title-less login picker with two image buttons, each of which calls Tsdk's
 * login with the QQ or WX type and then dismisses the dialog. onCreateView builds the view, and
 * onStart sizes the window. onStart also reads the Activity saved in onAttach to decide whether
 * the back key may cancel the dialog.
 */
package com.a.b.c.b;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class ChooseLoginTypeDialog extends DialogFragment {
    private ImageView btnWX;
    private ImageView btnQQ;
    public Activity mContext;

    private int getStateBarHeight() {
        // Looks up the platform dimension by name; when no identifier is found (0), the height
        // stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initView(View view) {
        btnQQ = view.findViewById(XxUtils.addRInfo("id", "xx_imgbtn_qq"));
        btnWX = view.findViewById(XxUtils.addRInfo("id", "xx_imgbtn_wx"));
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_QQ);
                dismiss();
            }
        });
        btnWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_WX);
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the metadata check in onStart; while it is null that check is skipped.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View mView = inflater.inflate(XxUtils.addRInfo("layout", "xx_ysdklogin_layout"), container);
        // Colour 0 is fully transparent, so no default frame background shows behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Window features must be requested before content is set; the dialog sets its content
        // only after onCreateView returns, so the request still works here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(mView);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        }
        try {
            if (getDialog() != null) {
                // Taps outside never cancel; when the XINXIN_LOGINDIALOG flag reads true, the back
                // key cannot cancel either.
                getDialog().setCanceledOnTouchOutside(false);
                if (mContext != null) {
                    if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                        this.getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in these window calls is printed, and onStart still returns normally.
            e.printStackTrace();
        }
    }
}
