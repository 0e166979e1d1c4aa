/*
 * Shows a hint dialog that back presses and outside touches cannot close. Its upgrade button opens
 * the bind-phone dialog through DialogManager and then closes itself. The close icon only closes
 * it.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_tv_hint;
    private Button xinxin_btn_upgrade_account;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View root) {
        xinxin_btn_upgrade_account = (Button) root.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        // Looked up but given no text or listener here, so it shows whatever the layout defines.
        xinxin_tv_hint = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));
        setCancelable(false);
        addViewInflateFinishReport(root, "220");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {
            // Opens the bind-phone dialog before dismissing, so the new dialog is requested while
            // this one is still attached.
            DialogManager.getDefault().showBindPhone(mContext, null);

            dismiss();

        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }

    }
}
