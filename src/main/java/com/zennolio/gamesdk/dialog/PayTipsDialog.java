/*
 * Asks the user why a recharge was left, offering four choices, and the dialog cannot be cancelled
 * any other way. Each choice maps to close type 1 to 4, which is logged to the pay close log
 * endpoint with the order details. The optional PayOptionCallback is then told onDisMiss for types
 * 1 to 3 or onNotDismiss for type 4. Type 1 also opens the customer service screen. Pay params
 * come from the "payParams" argument or, without arguments, from XxConnectSDK.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tv_no_normal;
    private TextView tv_place_order;
    private TextView tv_no_recharge;
    private TextView tv_return;
    private XXPayParams mPayParams;
    /**
     * Null when the no-argument constructor was used, which is why every use is checked.
     */
    private PayOptionCallback payOptionCallback;

    /**
     * The fragment framework recreates fragments through a no-argument constructor. An instance
     * made this way has no callback.
     */
    public PayTipsDialog() {
    }

    /**
     * Keeps the callback that is told about the choice after the close reason is logged.
     */
    public PayTipsDialog(PayOptionCallback payOptionCallback) {
        this.payOptionCallback = payOptionCallback;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_tip";
    }

    @Override
    public void initView(View view) {

        // Back presses and outside taps are ignored, so one of the four options must be chosen.
        setCancelable(false);

        tv_no_normal = view.findViewById(XxUtils.addRInfo("id", "tv_no_normal"));
        tv_place_order = view.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        tv_no_recharge = view.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        tv_return = view.findViewById(XxUtils.addRInfo("id", "tv_return"));

        tv_no_normal.setOnClickListener(this);
        tv_place_order.setOnClickListener(this);
        tv_no_recharge.setOnClickListener(this);
        tv_return.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments take precedence. The SDK's stored pay params are used only when no bundle
            // was set.
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View v) {
        // Starts at 3, so a click from any view not matched below is reported as type 3.
        int closeTypeId = 3;
        if (v == tv_no_normal) {// 游戏中充值未到账
            closeTypeId = 1;
            // 联系客服
            DialogManager.getDefault().showContactCustomerServices(mContext);
        } else if (v == tv_place_order) {// 订单提交未充值
            closeTypeId = 2;
        } else if (v == tv_no_recharge) {// 游戏中未充
            closeTypeId = 3;
        } else if (v == tv_return) {// 返回游戏
            closeTypeId = 4;
        }

        // Logged before the callback and dismissal. The time is in seconds, so 12,345 ms is sent
        // as 12.
        closePayLog(closeTypeId, System.currentTimeMillis() / 1000L);

        // For example, tv_place_order gives 2 and reaches onDisMiss, while tv_return gives 4 and
        // reaches onNotDismiss.
        if (closeTypeId == 1 || closeTypeId == 2 || closeTypeId == 3) {
            if (payOptionCallback != null) {
                payOptionCallback.onDisMiss();
            }
        } else {
            if (payOptionCallback != null) {
                payOptionCallback.onNotDismiss();
            }
        }
        // Allows state loss, so the dismissal does not fail if the activity has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    /**
     * 充值关闭原因
     *
     * @param closeTypeId 关闭原因类型
     * @param clickTime   点击时间(秒)
     */
    private void closePayLog(int closeTypeId, long clickTime) {
        String userName = "";
        String uid = "";
        // With no logged-in user, both user_name and uid are sent empty.
        if (XXSDK.getInstance().getUser() != null) {
            userName = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // Without pay params the request is skipped and the dialog closes. onClick still calls the
        // callback afterwards.
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The report is sent without waiting for it, and the empty onNext means its response is
        // not used.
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
