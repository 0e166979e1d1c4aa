/*
 * Shows a gift code passed in the arguments and lets the user copy it. initView fills the code
 * text. For six logo values it also fills gift-name and usage texts from the arguments. The copy
 * button puts the code on the clipboard, shows a toast and dismisses; the close view just
 * dismisses.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * @Action:领取礼包码的对话框
 */

public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    /**
     * The three strings start empty, so the text views show nothing when the dialog has no
     * arguments.
     */
    private String code = "";

    private TextView  tv_gift_text;
    private String gift_name = "";
    private String usage = "";
    private TextView xinxin_giftname_detail;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_getgift_code";
    }

    @Override
    public void initView(View rootView) {
        xinxin_iv_close_dia = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_giftcode = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        if (getArguments() != null) {
            code = getArguments().getString("code");
            gift_name = getArguments().getString("gift_name");
            usage = getArguments().getString("usage");
        }

        // Each listed logo maps to a value from 0 to 5 and anything else leaves -1. The value is
        // used only by the check below, which just asks whether any case matched.
        int flag = -1;
        // A switch on a String calls its hashCode, so gXinxinLogo must be non-null here or a
        // NullPointerException is thrown.
        switch (XxBaseInfo.gXinxinLogo) {
            case "rural":
                flag = 0;
                break;
            case "qiji":
                flag = 1;
                break;
            case "mori":
                flag = 2;
                break;
            case "maoxian":
                flag = 3;
                break;
            case "shiqi":
                flag = 4;
                break;
            case "qiji2":
                flag = 5;
                break;
            default:
                break;
        }
        // Only for matched logos are the name and usage views looked up and filled; for other
        // logos those two fields stay null.
        if (flag == 0 || flag == 1 || flag == 2 || flag == 3 || flag == 4 || flag == 5) {
            tv_gift_text = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
            xinxin_giftname_detail = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));
            xinxin_giftname_detail.setText(gift_name);
            tv_gift_text.setText(usage);
        }


        xinxin_tv_giftcode.setText(code);
        xinxin_getgiftcode_copy = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The code is copied as plain text into the primary clip, which replaces whatever
                // the clipboard held before.
                ClipData clip = ClipData.newPlainText("kkk", code);
                cmb.setPrimaryClip(clip);
                ToastUtils.toastShow(getActivity(), "复制成功！");
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close view uses this listener, since the copy button has its own, so this
        // always dismisses.
        dismiss();
    }
}
