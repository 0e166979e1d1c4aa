/*
 * Detail dialog for one gift pack. initView reads the GiftDatas that the list fragment's row click
 * stores under "giftDatas", and copies the pack's icon, name, remaining count, end date, content
 * and usage into the layout. The close icon dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;
import com.bumptech.glide.Glide;

public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_name_detail;
    private TextView xinxin_tv_gift_getgift_detail;
    private XxRoundCornerImageView xinxin_gift_gameicon_detail;
    private ImageView xinxin_iv_close_dia;
    /**
     * Set only from the arguments, and initView reads it right after, so the dialog must be opened
     * with a Bundle holding a GiftDatas under "giftDatas".
     */
    private GiftDatas giftDatas;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View root) {
        if (getArguments() != null){
            giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        }
        xinxin_gift_gameicon_detail = root.findViewById(XxUtils.addRInfo("id","xinxin_gift_gameicon_detail"));
        Glide.with(mContext).load(giftDatas.getImg()).into(xinxin_gift_gameicon_detail);
        xinxin_tv_gift_name_detail = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_gift_surplus_detail"));
        // Concatenating with "" turns the value into text whatever its type; unlike the list row,
        // no 剩余量 label is put in front.
        xinxin_tv_gift_surplus_detail.setText(giftDatas.getNum() + "");
        xinxin_tv_gift_deadline_detail = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText(giftDatas.getE_date());
        xinxin_tv_gift_content_detail = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_tv_gift_getgift_detail = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_gift_getgift_detail"));
        xinxin_tv_gift_getgift_detail.setText(giftDatas.getUsage());
        xinxin_iv_close_dia = root.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener, so a click from any other view does nothing.
        if (v == xinxin_iv_close_dia){
            dismiss();
        }
    }
}
