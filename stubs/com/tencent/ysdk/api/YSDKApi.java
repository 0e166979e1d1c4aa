// Stand-in for Tencent YSDK (not on Maven Central). Sign-in and billing are not rebuilt: login
// answers through the registered UserListener with a record for the platform asked for, and
// recharge always answers unpaid (only tests may set answerPaid).
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {

    /** Flag of a record when nobody is logged in. */
    public static final int FLAG_NOT_LOGGED_IN = 3100;

    /** Only test code may set this; then recharge answers paid. */
    public static boolean answerPaid = false;

    /** Game coins Tencent holds per open id: a paid recharge adds to them, the game server spends them. */
    public static final Map<String, Integer> balances = new java.util.concurrent.ConcurrentHashMap<>();

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet loginRecord;
    /** One open id per platform for the life of the process, so a login repeats the same user. */
    private static final Map<ePlatform, String> openIds = new HashMap<>();

    private YSDKApi() {
    }

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Fills ret with the current login record, or with FLAG_NOT_LOGGED_IN when there is none. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord != null) {
            ret.copyFrom(loginRecord);
        } else {
            ret.copyFrom(new UserLoginRet());
            ret.flag = FLAG_NOT_LOGGED_IN;
        }
    }

    /** Logs in on the platform asked for and answers through the registered UserListener. */
    public static void login(ePlatform platform) {
        String openId = openIds.get(platform);
        if (openId == null) {
            openId = hex();
            openIds.put(platform, openId);
        }
        String tag = platform.name().toLowerCase();
        UserLoginRet record = UserLoginRet.create(platform.val, openId, "stub_" + tag, hex(),
                hex(), hex(), platform == ePlatform.WX ? hex() : "");
        loginRecord = record;
        final UserLoginRet answer = new UserLoginRet();
        answer.copyFrom(record);
        post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(answer);
                }
            }
        });
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void setAntiAddictGameStart() {
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long createTime, long level, long changeTime,
                                          Map<String, String> extra) {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    /** No other account ever wakes the game here, so only keeping the logged-in local one succeeds. */
    public static boolean switchUser(boolean useLaunchUser) {
        return !useLaunchUser && loginRecord != null;
    }

    /** Billing is not rebuilt: answers unpaid (pay error) unless a test set answerPaid. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String midasExt, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = PayRet.RET_SUCC;
        if (answerPaid) {
            balances.merge(loginRecord.open_id, Integer.parseInt(saveValue), Integer::sum);
            ret.payState = 0;
            ret.msg = "paid " + saveValue;
        } else {
            ret.payState = PayRet.PAYSTATE_PAYERROR;
            ret.msg = "YSDK stand-in: recharge not paid";
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
