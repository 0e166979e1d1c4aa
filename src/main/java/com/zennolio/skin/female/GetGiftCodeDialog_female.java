/*
 * Shows one gift code together with the gift's name and usage text, all read from the fragment
 * arguments "code", "gift_name" and "usage", and lets the user copy the code. initView binds and
 * fills the views and wires the copy button, which copies the code, shows a toast and closes the
 * dialog. The close icon closes it through onClick. onStart sizes the window from the screen
 * metrics.
 */
package com.zennolio.skin.female;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog_female extends BaseDialogFragment implements View.OnClickListener {
    private Button xinxin_getgiftcode_copy;
    private TextView xinxin_giftname_detail;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_giftcode;
    private TextView tv_gift_text;

    /**
     * Empty defaults keep the text views filled when the dialog is shown without arguments. When
     * arguments exist, each field takes whatever the Bundle holds for its key, which is null if
     * that key was never put.
     */
    private String code = "";
    private String gift_name = "";
    private String usage = "";

    @Override
    public String getLayoutId() {
        return "female_xinxin_dialog_getgift_code";
    }
    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        tv_gift_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
        xinxin_giftname_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));

        if (getArguments() != null) {
            code = getArguments().getString("code");
            gift_name = getArguments().getString("gift_name");
            usage = getArguments().getString("usage");
        }
        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);

        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The copied text is the
                // code field as set in initView.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService("clipboard");
                ClipData clipData = ClipData.newPlainText("kkk", code);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.toastShow(getActivity(), "复制成功!");
                // The qualified this is needed because a plain this here is the anonymous
                // listener, not the dialog.
                GetGiftCodeDialog_female.this.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        dismiss();
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window can only be sized once the dialog and its window exist; otherwise the default
        // layout is kept.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        //横屏判断
        if(dm.widthPixels>dm.heightPixels){
            getDialog().getWindow().setLayout((int) (dm.heightPixels*0.9),ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            getDialog().getWindow().setLayout((int) (dm.widthPixels*0.9),ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
