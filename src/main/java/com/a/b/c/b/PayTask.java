/*
 * Starts a YSDK recharge for an order and reports the server's payment verdict to XXSDK as result
 * codes 10 or 11. pay turns the order price into the amount to charge, attaches a coin icon and
 * hands the order ID to YSDKApi.recharge with a YSDKCallback. sendPayResult posts the signed order
 * and account fields to the pay URL and passes a successful reply to payResult; a network failure
 * reports code 11 directly. The class keeps no fields, so the two calls share no state.
 */
package com.a.b.c.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.a.b.c.b.bean.YsdkPayBean;
import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXResourceHelper;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayTask {
    /**
     * State "1" gives code 10 and any other state gives code 11. Bad JSON or a missing "state" is
     * logged and gives code 11 as well.
     */
    private void payResult(String string) {
        try {
            JSONObject obj = new JSONObject(string);
            String state = obj.getString("state");
            Log.e("xinxin", "pay state:" + state);
            if ("1".equals(state)) {
                XXSDK.getInstance().onResult(10, "pay success");
            } else {
                Log.d("xinxin", "showTip3:" + string);
                XXSDK.getInstance().onResult(11, "pay fail");
            }
        } catch (Exception e) {
            Log.e("xinxin", "showTip4:" + e.toString());
            XXSDK.getInstance().onResult(11, "pay fail");
        }
    }

    /**
     * balanceUsed is balance already spent, in the same units as price × ratio.
     */
    public void pay(YsdkPayBean payBean, int balanceUsed) {
        String zoneId = payBean.getZoneid();
        // The double is cut toward zero. Example: price 6.0, ratio 10 and balanceUsed 25 give 35.
        int price = (int) (payBean.getXxPayParams().getPrice() * payBean.getRatio() - balanceUsed);
        boolean isCanChange = !payBean.isFixedPay();
        // The icon is found by name at runtime: the bean's coin icon name is appended to
        // "R.drawable.", then the image is decoded, PNG-encoded at quality 100 and passed to
        // recharge as raw bytes.
        int picId = XXResourceHelper.getIdentifier(XXSDK.getInstance().getContext(), "R.drawable." + payBean.getCoinIconName());
        Bitmap customIcon = BitmapFactory.decodeResource(XXSDK.getInstance().getContext().getResources(), picId);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        customIcon.compress(Bitmap.CompressFormat.PNG, 100, bs);
        byte[] buf = bs.toByteArray();
        // The amount goes over as a decimal string, so the example above sends "35".
        YSDKApi.recharge(zoneId, price + "", isCanChange, buf, payBean.getXxPayParams().getOrderID(), new YSDKCallback());
    }

    public void sendPayResult(final YsdkPayBean queryParams) {
        Map<String, String> param = new HashMap<>();
        param.put("orderID", queryParams.getXxPayParams().getOrderID());
        param.put("channelID", XxBaseInfo.gChannelId);
        param.put("userID", "" + XXSDK.getInstance().getUser().getUserID());
        param.put("accountType", queryParams.getAccountType());
        param.put("openID", queryParams.getOpenID());
        param.put("openKey", queryParams.getOpenKey());
        param.put("pf", queryParams.getPf());
        param.put("pfkey", queryParams.getPfkey());
        param.put("zoneid", queryParams.getZoneid());
        param.put("paytoken", queryParams.getPaytoken());
        param.put("accesstoken", queryParams.getAccesstoken());
        // The signature is computed from the map as it stands here, so it must stay the last
        // entry; anything put after it would be left out of the signed set.
        param.put("sign", Utils.generateSign(param));
        XxHttpUtils.getInstance().post()
                .url(queryParams.getPayUrl())
                .addMapParams(param)
                .isShowprogressDia(true, XXSDK.getInstance().getContext(), "正在支付，请稍等")
                .build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int errorCode, String reason) {
                        // Closes the progress dialog opened by isShowprogressDia before the toast
                        // and the code 11 result.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(XXSDK.getInstance().getContext(), reason);
                        XXSDK.getInstance().onResult(11, reason);
                    }

                    @Override
                    public void onSucceed(String result,
                                          String url, XxHttpRequest request) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // payResult decides between code 10 and 11 from the reply's "state" field.
                        payResult(result);
                        // The report is sent with true whatever state payResult found in the
                        // reply.
                        LogReportUtils.getDefault().onPayReport(queryParams.getXxPayParams(), true);
                    }
                });
    }
}
