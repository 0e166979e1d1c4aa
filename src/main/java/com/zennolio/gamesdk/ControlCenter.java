/*
 * Serves as one process-wide entry point that reads SDK settings, reports login state and opens
 * the payment dialog. inital must run first: it copies app id, key, channel and flags from
 * manifest meta-data into static fields of XxBaseInfo and clears the stored session. Login state
 * is read from XxBaseInfo.gSessionObj, while the token comes from the user held by XXSDK, so both
 * must be filled for getSessionId to return a value. Login requests are passed on to LoginControl.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.HbPayDialog;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.skin.redpacket.XxPayDialog_redpacket;

/**
 * 这里是SDK的中枢 也是程序的主要入口
 */

public class ControlCenter {
	private static final String TAG = "XxControlCenter";
	private boolean isContinue = true;
	private static ControlCenter instance;
	private Activity mActivity = null;

	/**
	 * 这个类的实例方法
	 */
	public static ControlCenter getInstance() {
		// Created on first call and kept in a static field, so later calls return the same object.
		if (instance == null) {
			instance = new ControlCenter();
		}
		return instance;
	}

	/**
	 * 自动登录账号
	 *
	 * @param activity
	 * @param username
	 * @param password
	 */
	public void autoLogin(Context activity, String username, String password,String token,boolean isLandscape) {
		LoginControl.getInstance().startAutoLogin(activity, username, password,token,isLandscape);
	}

	/**
	 * 获取用户的账号
	 */
	public String getAccount(Context activity) {
		// The context is not used; the name comes straight from the stored session.
		return XxBaseInfo.gSessionObj.getUname();
	}

	/**
	 * 获取用户的session值
	 */
	public String getSessionId(Context activity) {
		// A token is returned only when isLogin is true and XXSDK holds a user; it comes from that
		// user, not from gSessionObj.
		if (!isLogin(activity)) {
			return null;
		}else{
			if(XXSDK.getInstance().getUser() != null){
			return XXSDK.getInstance().getUser().getToken();
			}else{
				return null;
			}
		}
	}

	/**
	 * 获取用户的userID
	 */
	public String getUserID() {
		// The check is on the XXSDK user while the id comes from gSessionObj, so both must be set;
		// appending an empty string makes the id a String.
		if(XXSDK.getInstance().getUser() != null){
			return XxBaseInfo.gSessionObj.getUid()+"";
		}else{
			return null;
		}

	}

	/**
	 * 获取Sdk版本信息
	 */
	public String getVersion() {
		return XxBaseInfo.gVersion;

	}

	/**
	 * 从 meta-data 中读取appid、appkey等配置
	 */
	public void inital(Context context) {
		// A missing key reads as 0 and no meta-data as -1, giving "0" or "-1", which the check
		// below rejects along with an empty app key.
		XxBaseInfo.gAppId = XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID") + "";//appid
		XxBaseInfo.gAppKey = XXHttpUtils.getStringFromMateData(context, "XINXIN_APP_KEY");//key
		if (TextUtils.isEmpty(XxBaseInfo.gAppId) || "0".equals(XxBaseInfo.gAppId) || "-1".equals(XxBaseInfo.gAppId)
				|| TextUtils.isEmpty(XxBaseInfo.gAppKey)) {
			// This only warns; setup goes on with the values read.
			ToastUtils.toastShow(context, "appid或appkey参数为空，请检查!");
		}
		// An absent channel key reads as 0 and is replaced by 67, giving "67"; a set value such as
		// 12 gives "12". The meta-data is read again for the non-zero case.
		XxBaseInfo.gChannelId = (XXHttpUtils.getIntFromMateData(context, "XINXIN_CHANNELID") == 0 ? 67 : XXHttpUtils
				.getIntFromMateData(context, "XINXIN_CHANNELID")) + "";//渠道id
		// Clears any earlier session. It must be assigned again before getAccount or getUserID
		// run, since they read it directly; isLogin reads a cleared session as logged out.
		XxBaseInfo.gSessionObj = null;
		// Both flags read false when their keys are absent.
		XxBaseInfo.isYsdk = XXHttpUtils.getBooleanFromMateData(context,"XINXIN_ISYSDK");
		XxBaseInfo.SDK_ENTER_BY_URL = XXHttpUtils.getBooleanFromMateData(context, "XINXIN_SDK_URL");//是否通过网页开启SDK
	}

	public boolean isContinue() {
		return isContinue;
	}

	/**
	 * 判断用户是否登陆的状况
	 */
	public boolean isLogin(Context activity) {
		if (XxBaseInfo.gSessionObj == null || TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * sdk的支付系统入口
	 */
	public void pay(Context activity, String payWay, XXPayParams params) {
		// 弹出对话框进行选择使用哪种支付方式
		if (params == null) {
			ToastUtils.toastShow(activity, "获取订单参数失败，请重新下单");

			return;
		}
			// The redpacket skin opens its own dialog under the tag XxPayDialog; any other
			// gXinxinLogo goes to the branch below, whose tag begins with a lower-case x.
			if("redpacket".equals(XxBaseInfo.gXinxinLogo) ){

				XxPayDialog_redpacket fragment = new XxPayDialog_redpacket();
				// Both branches pass the order under payParams and the channel under payPlatform;
				// the context must be an Activity, since it is cast to one to reach the fragment
				// manager.
				Bundle bundle = new Bundle();
				bundle.putSerializable("payParams", params);
				bundle.putString("payPlatform", payWay);
				fragment.setArguments(bundle);
				if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
					((Activity) activity).getFragmentManager().beginTransaction().add(fragment, "XxPayDialog").commitAllowingStateLoss();
				} else {
					((Activity) activity).getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
				}
			}else{
				DialogFragment fragment;
				// A switch value of 1 selects HbPayDialog; any other value selects PayDialog.
				if(DataUtil.getInstance().ALIHB_SWITCH()==1){
					fragment = new HbPayDialog();
				}else{
					fragment = new PayDialog();
				}

			Bundle bundle = new Bundle();
			bundle.putSerializable("payParams", params);
			bundle.putString("payPlatform", payWay);
			fragment.setArguments(bundle);
			if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
				((Activity) activity).getFragmentManager().beginTransaction().add(fragment, "xxPayDialog").commitAllowingStateLoss();
			} else {
				((Activity) activity).getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
			}
			}
	}

	/**
	 * 第一次进入游戏跳转进来的注册成功后的相关操作
	 *
	 * @param activity
	 * @param username
	 * @param password
	 */
	public void registerSuccess(Context activity, String username,String password,String token,boolean isLandscape) {
		// Passes the same arguments to autoLogin, so registration ends in the same login path.
		autoLogin(activity, username, password,token,isLandscape);
	}

	public void setContinue(boolean aContinue) {
		isContinue = aContinue;
	}


}
