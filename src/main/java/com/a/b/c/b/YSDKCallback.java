/*
 * One listener object receives YSDK user, wakeup, payment, crash-report and anti-addiction
 * callbacks. It turns them into XXSDK.onResult codes or calls on the Tsdk singleton. Each login
 * notification is first stored on Tsdk. It is then acted on only while Tsdk reports a login in
 * progress, with one flag handled before that check. Payment results go to Tsdk for settlement or
 * are reported directly, and the difference depends on both ret and payState.
 */
package com.a.b.c.b;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener {


    public YSDKCallback() {
        Log.i("GameSdk", "YSDKCallback");
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        // A null result is only logged; Tsdk's stored login result is left as it was.
        if (userLoginRet == null) {
            Log.e("GameSdk", "ret: is null");
            return;
        }
        Log.e("GameSdk", "login notify:" + userLoginRet.flag);
        Log.e("GameSdk", "OnLoginNotify ret is :" + userLoginRet.toString());

        Log.e("GameSdk", "state is :" + Tsdk.getInstance().state.ordinal());

        // Stored before any filtering, so Tsdk sees every notification, including those that
        // arrive when no login was requested.
        Tsdk.getInstance().setUserLoginRet(userLoginRet);

        // Flag 3105 is handled ahead of the isInvokeLogin check, so it calls Tsdk.logout() even
        // when no login is pending.
        if (userLoginRet.flag == 3105) {
            Tsdk.getInstance().logout();
            return;
        }

        // Other notifications are ignored unless Tsdk's state lies in the login-in-progress window
        // defined by isInvokeLogin.
        if (!Tsdk.getInstance().isInvokeLogin()) {
            Log.e("GameSdk", "hasn't invoke ysdk.loign() , so return");
            return;
        }

        switch (userLoginRet.flag) {
            case 3103:
                Tsdk.getInstance().logout();
                break;
            case 3100:
            case 3101:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                Log.e("GameSdk", "登录失败ret;;;;;flag==" + userLoginRet.flag);
                // Every flag in this group reports code 5 with the message "flag;msg" (flag 2001
                // with msg "x" gives "2001;x") and reopens the login choice screen. Flag 1004 also
                // shows a toast first.
                if (1004 == userLoginRet.flag) {
                    ToastUtils.toastShow(XXSDK.getInstance().getContext(), "尚未安装QQ");
                }
                XXSDK.getInstance().onResult(5, userLoginRet.flag + ";" + userLoginRet.msg);

                Tsdk.getInstance().startLoginChooseActivity();

                break;
            case 3105:
                Tsdk.getInstance().logout();
                break;
            case 0:
                Log.e("GameSdk", "登陆成功, 读取各种票据 ret : " + userLoginRet.toString());
                // On flag 0, the login record is read through YSDKApi.getLoginRecord before the
                // result is handed to Tsdk.letUserLogin.
                YSDKApi.getLoginRecord(userLoginRet);
                Tsdk.getInstance().letUserLogin(userLoginRet);

                break;
            default:
                // Any flag not listed logs out of YSDK directly, without reporting a result to
                // XXSDK.
                YSDKApi.logout();
                break;

        }
    }


    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {

    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.i("GameSdk", "OnWakeupNotify ret = " + wakeupRet.flag);
        // Flag 0 needs no action; only non-zero wakeup flags are dispatched.
        if (0 != wakeupRet.flag) {
            switch (wakeupRet.flag) {
                case 3301:
                    YSDKApi.logout();
                    break;
                case 3302:

                    // Flag 3302 takes no action.
                    break;
                case 3303:
                    // the woken account differs from the local one: let the user choose
                    showDiffLogin();
                    break;
                default:
                    YSDKApi.logout();
                    break;
            }
        }
    }


    @Override
    public void OnPayNotify(PayRet payRet) {

        if (null == payRet) {
            Log.e("GameSdk", "ret is null");
            return;
        }
        Log.i("GameSdk", "ret.payState = " + payRet.payState + "ret.ret =" + payRet.ret + "ret.RET_SUCC =" + payRet.RET_SUCC + "ret.PAYSTATE_PAYERROR =" + payRet.PAYSTATE_PAYERROR);
        // When ret equals RET_SUCC, the outcome depends on payState. 0 hands off to
        // Tsdk.payByBalance with no result reported here, 1 reports 33, 2 reports 11 with the
        // message, and any other value reports nothing.
        if (payRet.ret == payRet.RET_SUCC) {
            switch (payRet.payState) {
                case 0:
                    Log.e("GameSdk", "pay success. now to req charge to u8server");
                    Tsdk.getInstance().payByBalance();
                    break;
                case 1:
                    XXSDK.getInstance().onResult(33, "支付取消");
                    break;
                case 2:
                    XXSDK.getInstance().onResult(11, "pay failed:" + payRet.msg);
                    break;
            }
        } else {
            // When ret is not RET_SUCC, flag decides the code. 3100 reports 8, 4002 reports 11,
            // 4001 reports 33, and anything else reports 11 with the full result text.
            switch (payRet.flag) {
                case 3100:
                    XXSDK.getInstance().onResult(8, "logout success");
                    break;
                case 4002:
                    XXSDK.getInstance().onResult(11, "支付失败，参数错误" + payRet.toString());
                    break;
                case 4001:
                    XXSDK.getInstance().onResult(33, "支付取消");
                    break;
                default:
                    XXSDK.getInstance().onResult(11, "支付异常" + payRet.toString());
                    break;

            }
        }
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No extra data is supplied for crash reports from this side.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Only instructions whose ret is 0 are passed to YSDKApiManager; any other value is
        // dropped.
        if (ret.ret == 0) {
            YSDKApiManager.executeInstruction(ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Same rule as the time-limit case: only ret 0 is executed.
        if (ret.ret == 0) {
            YSDKApiManager.executeInstruction(ret);
        }
    }

    public void showDiffLogin(){
        // The dialog is built on XXSDK's context. The positive button keeps the local account with
        // switchUser(false), and the neutral button takes the woken account with switchUser(true).
        AlertDialog.Builder builder = new AlertDialog.Builder(XXSDK.getInstance().getContext());
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(XXSDK.getInstance().getContext(), "选择使用本地账号", Toast.LENGTH_LONG).show();
                // If switchUser returns false, the game is told through code 8 with "logout
                // success".
                if(!YSDKApi.switchUser(false)){
                    XXSDK.getInstance().onResult(8, "logout success");
                }

            }
        });
        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(XXSDK.getInstance().getContext(), "选择使用拉起账号", Toast.LENGTH_LONG).show();
                if(!YSDKApi.switchUser(true)){
                    XXSDK.getInstance().onResult(8, "logout success");
                }

            }
        });
        builder.show();
    }

}
