/*
 * Shows a tip after a failed payment, offering a customer service link and an OK button, and the
 * dialog cannot be cancelled any other way. Each button reports a close reason to the pay close
 * log endpoint: 5 for customer service and 6 for OK. The report includes the click time in seconds
 * and the order details from mPayParams. The order details come from the "payParams" argument when
 * arguments exist, otherwise from XxConnectSDK.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayFailTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tv_tip;
    private TextView tv_ok;
    private XXPayParams mPayParams;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_fail_tip";
    }

    @Override
    public void initView(View view) {

        // With cancelling disabled, back presses and outside taps do nothing, so only the two
        // buttons close the dialog.
        setCancelable(false);

        tv_tip = view.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        tv_ok = view.findViewById(XxUtils.addRInfo("id", "tv_ok"));

        tv_tip.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        //下划线
        tv_tip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_tip.getPaint().setAntiAlias(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments take precedence. The SDK's stored pay params are used only when no
            // arguments bundle was set at all.
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");

        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_tip) {// 联系客服
            DialogManager.getDefault().showContactCustomerServices(mContext);
            // The click time is sent in whole seconds, so 12,345 ms becomes 12. The customer
            // service screen opens before the close reason is logged.
            closePayLog(5, System.currentTimeMillis() / 1000L);
            dismissAllowingStateLoss();
        } else if (v == tv_ok) {
            closePayLog(6, System.currentTimeMillis() / 1000L);
            dismissAllowingStateLoss();
        }
    }

    /**
     * 充值关闭原因
     */
    private void closePayLog(int closeTypeId, long clickTime) {
        String userName = "";
        String uid = "";
        // With no logged-in user, both user_name and uid are sent empty.
        if (XXSDK.getInstance().getUser() != null) {
            userName = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // Without pay params there is no order to report, so the dialog closes and no request is
        // sent.
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The report is sent without waiting for it, and its response is never inspected.
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", mPayParams.getOrderID())
                .addParams("money", mPayParams.getPrice() + "")
                .addParams("user_name", userName)
                .addParams("server_id", mPayParams.getServerId())
                .addParams("server_name", mPayParams.getServerName())
                .addParams("role_name", mPayParams.getRoleName())
                .addParams("role_id", mPayParams.getRoleId())
                .addParams("close_type_id", closeTypeId + "")
                .addParams("uid", uid)
                .addParams("product_id", mPayParams.getProductId())
                .addParams("product_name", mPayParams.getProductName())
                .addParams("click_time", clickTime + "")
                .addParams("ext", mPayParams.getExtension())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {

                    }
                });
    }
}
