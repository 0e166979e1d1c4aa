/*
 * Asks whether the floating view should be hidden by the turn-over gesture, with an animated hint
 * image. Choosing hide on a device where TurnHideSensorUtils reports sensor support calls
 * FloatView's setHideShow(true), saves the HIDEFLOAT flag, sets the hide value and registers a
 * callback. That callback passes each onReverseUp value to setHideShow. Cancelling removes the
 * flag and unregisters the sensor. Both buttons close the dialog with dismissAllowingStateLoss.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.TurnHideSensorUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class XxTurnHideDialog extends BaseDialogFragment {

    private TextView tvExit;
    private TextView tvContinue;
    private ImageView ivGif;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_turn_hide_tip";
    }

    @Override
    public void initView(View view) {
        tvExit = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_cancel"));
        tvContinue = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_hide"));
        ivGif = view.findViewById(XxUtils.addRInfo("id", "iv_tishi_gif"));

        // The resource id is boxed as an Integer so Glide loads it as a drawable resource.
        // DiskCacheStrategy.SOURCE caches the source data rather than resized copies.
        Glide.with(mContext).load(Integer.valueOf(XxUtils.addRInfo("drawable","xinxin_shoushi"))).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivGif);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the saved flag and unregistering the sensor together turns the feature
                // off.
                SPUtils.remove(mContext, "HIDEFLOAT");
                TurnHideSensorUtils.getInstance().unRegisterSensor();
                dismissAllowingStateLoss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without sensor support nothing is saved or registered, and the dialog just
                // closes.
                if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
                    FloatView.getInstance().setHideShow(true);
                    SPUtils.put(mContext, "HIDEFLOAT", true);
                    TurnHideSensorUtils.getInstance().setHideValue(true);
                    // The callback stays registered after the dialog closes, until
                    // unRegisterSensor is called.
                    TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                        @Override
                        public void onReverseUp(boolean isUp) {
                            FloatView.getInstance().setHideShow(isUp);
                        }
                    });
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
