/*
 * Asks the server for the player's stored balance before a payment and, with the player's input,
 * decides how the order will be paid. queryBalance posts the signed order and account fields to
 * the query URL and passes a successful reply to queryResult. queryResult then does one of three
 * things: it offers the balance in a confirmation dialog, goes straight to Tsdk's payByYsdk with
 * 0, or, for a state other than 1, opens a dialog offering to log out. Network failures and
 * malformed replies end the flow with result code 11. No fields are kept, so all context travels
 * in the YsdkPayBean passed along.
 */
package com.a.b.c.b;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.a.b.c.b.bean.YsdkPayBean;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTask {
    private void queryResult(final YsdkPayBean payParam, final String result) {
        // Unparsable text or a missing or non-numeric "state" or "money" throws JSONException and
        // ends in code 11 below.
        try {
            JSONObject reply = new JSONObject(result);
            if (reply.getInt("state") == 1) {
                final int money = reply.getInt("money");
                Log.d("xinxin", "the left money is " + money);
                if (money > 0) {
                    // Integer division rounds down to whole currency units: money 65 with ratio 10
                    // gives 6. That covers a price of 6.0 (full-balance dialog) but not 6.5
                    // (partial dialog). A ratio of 0 throws ArithmeticException, which the
                    // JSONException catch below does not handle.
                    final int leftRmby = money / payParam.getRatio();
                    if (leftRmby >= payParam.getXxPayParams().getPrice()) {
                        // The dialog is built inside runOnMainThread because Android views must be
                        // created and shown on the main thread. Both dialogs are cancelable, and
                        // backing out of either runs neither button, so no pay call follows.
                        XXSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(XXSDK.getInstance().getContext());
                                builder.setTitle("购买确认");
                                builder.setMessage("您当前拥有" + leftRmby + "元余额，是否使用余额支付？");
                                builder.setCancelable(true);
                                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Tsdk.getInstance().payByBalance();
                                    }
                                });
                                builder.setNeutralButton("取  消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining passes 0 as the balance to use.
                                        Tsdk.getInstance().payByYsdk(0);
                                    }
                                });
                                builder.show();
                            }
                        });
                    } else {
                        XXSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(XXSDK.getInstance().getContext());
                                builder.setTitle("购买确认");
                                builder.setMessage("您当前拥有" + leftRmby + "元余额，是否使用这部分余额？");
                                builder.setCancelable(true);
                                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes the raw money value in balance units, not the
                                        // rounded leftRmby: with money 65 and ratio 10 the call
                                        // gets 65, not 6.
                                        Tsdk.getInstance().payByYsdk(money);
                                    }
                                });
                                builder.setNeutralButton("取  消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Tsdk.getInstance().payByYsdk(0);
                                    }
                                });
                                builder.show();
                            }
                        });
                    }

                } else {
                    Log.d("xinxin", "the query result is " + result);
                    // A zero or negative balance skips the dialog and takes the same path as
                    // declining.
                    Tsdk.getInstance().payByYsdk(0);
                }
            } else {
                // Any state other than 1 leads to the expired-token dialog.
                initErrorVerify();
            }
        } catch (JSONException e) {
            XXSDK.getInstance().onResult(11, e.getMessage());
            e.printStackTrace();
        }
    }

    private void initErrorVerify() {
        final XxCommomDialog xxCommomDialog = new XxCommomDialog();
        // The first listener only dismisses; the second calls Tsdk's logout and then dismisses.
        // Each dismiss is wrapped, so a failure there is printed rather than thrown from the
        // click.
        xxCommomDialog.setConfig("温馨提示", "亲爱的玩家，您好！token已经失效,请重新登录后再进行充值.", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    xxCommomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tsdk.getInstance().logout();
                try {
                    xxCommomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Not cancelable, so the back key does not close it.
        xxCommomDialog.setCancelable(false);
        FragmentTransaction tran = XXSDK.getInstance().getContext().getFragmentManager().beginTransaction();
        tran.add(xxCommomDialog, "showVerifyDialog");
        // Unlike commit, this does not throw when the activity's state is already saved; the
        // dialog may then be lost if the activity is recreated.
        tran.commitAllowingStateLoss();
    }

    public void queryBalance(final YsdkPayBean queryParams) {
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
        // Same fields as PayTask.sendPayResult; the signature comes last so that every other entry
        // is in the map it is computed from.
        param.put("sign", Utils.generateSign(param));

        XxHttpUtils.getInstance().post()
                .url(queryParams.getQueryUrl())
                .addMapParams(param)
                .isShowprogressDia(true, XXSDK.getInstance().getContext(), "正在查询余额,请稍等")
                .build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int errorCode, String reason) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(XXSDK.getInstance().getContext(), reason);
                        // On failure no pay method is reached, and the flow stops with code 11
                        // after the toast.
                        XXSDK.getInstance().onResult(11, reason);
                    }

                    @Override
                    public void onSucceed(String result,
                                          String url, XxHttpRequest requestObject) {
                        XxLoadingDialog.cancelDialogForLoading();
                        LogUtil.i("query balance url:" + result);
                        queryResult(queryParams, result);
                    }
                });
    }
}
