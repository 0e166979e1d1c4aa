/*
 * Keeps a list of remembered accounts as a JSON array in a file under the app's files directory,
 * and mirrors the most recent login in shared preferences through XxUtils. Every write path reads
 * the whole file, rebuilds the list in memory and rewrites the file in full. The file holds an
 * array of objects that map each getU value to its getP value: listToJSon writes it and
 * getLoginInfo reads it back. getLastLoginInfo prefers the preferences and falls back to the last
 * entry in the file.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.LoginInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在存储中读写账号信息
 */
public class LoginInfoUtils {
    /**
     * Both fields are set once, when the class is first loaded, from the context XXSDKContext
     * returns at that moment.
     */
    private static File mFileFile;
    private static File mDirFile;

    static {
        // 文件里存有记住的密码：只放在应用自己的目录，公共外部存储其他应用也能读
        mDirFile=XXSDKContext.getContext().getFilesDir();
        mFileFile = new File(mDirFile+File.separator+"logininfo.ini");
    }

    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String strFormSDCard = "";
        // Only the directory is created here. A missing file makes FileReader throw, which is
        // logged and leads to an empty list.
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        try (BufferedReader br = new BufferedReader(new FileReader(mFileFile))) {
            StringBuffer sb = new StringBuffer();
            String str = "";
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            strFormSDCard = sb.toString();
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        }

        if (!TextUtils.isEmpty(strFormSDCard)) {
            return getLoginInfo(strFormSDCard);
        } else {
            return new ArrayList<>();
        }

    }

    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        LoginInfo loginInfo = new LoginInfo();

        String strAccount = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String strPassword = XxUtils.getStringKeyForValue(context, "xinxin_password");

        Boolean isSave = XxUtils.getStringKeyForBoolValue(context, "xinxin_issave");

        // Preferences win when both the account and the password are non-empty, and the stored
        // password is copied only if the remember flag is set. Otherwise the last list entry is
        // used, because addLoginInfoToSDCard appends the newest login at the end. With neither
        // source, an empty LoginInfo is returned.
        if (!TextUtils.isEmpty(strAccount) && !TextUtils.isEmpty(strPassword)) {
            loginInfo.setU(strAccount);
            if (isSave) {
                loginInfo.setP(strPassword);
            } else {
                loginInfo.setP("");
            }
        } else if (list != null && list.size() > 0) {
            loginInfo = list.get(list.size() - 1);
        }
        return loginInfo;
    }

    /**
     * 存储账号信息
     */
    public static void addLoginInfoToSDCard(Context context, String userName, String pswText, boolean isSave) {
        // Skips every write when the user name, password and remember flag all equal what
        // preferences already hold.
        if (userName.equals(XxUtils.getStringKeyForValue(context, "xinxin_account"))
                && pswText.equals(XxUtils.getStringKeyForValue(context, "xinxin_password")) &&
                isSave == XxUtils.getStringKeyForBoolValue(context, "xinxin_issave")) {
            return;
        }

        // Preferences keep pswText even when isSave is false; only the list entry receives an
        // empty string.
        XxUtils.setSharePreferences(context, "xinxin_account", userName);
        XxUtils.setSharePreferences(context, "xinxin_password", pswText);
        XxUtils.setSharePreferences(context, "xinxin_issave", isSave);

        List<LoginInfo> list = null;
        String strFormSDCard = getStrFormSDCard();

        if (!TextUtils.isEmpty(strFormSDCard)) {
            list = getLoginInfo(strFormSDCard);
        } else {
            list = new ArrayList<>();
        }
        List<LoginInfo> newInfos = new ArrayList<>();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setU(userName);
        // listToJSon writes only getU and getP, so the value given to setS is not written to the
        // file.
        loginInfo.setS(isSave);
        if (isSave) {
            loginInfo.setP(pswText);
        } else {
            loginInfo.setP("");
        }
        newInfos.add(loginInfo);
        // Any earlier entry with the same getU is dropped, so the re-added entry ends up last,
        // which is the order getLastLoginInfo relies on.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getU().equals(userName)) {
                list.remove(i);
            }
        }

            list.addAll(newInfos);
            addStrToSDCard(listToJSon(list));

    }

    /**
     * Removes the first entry whose getU matches, clears the preferences copy if it is the
     * last-used account, and rewrites the file. The file is rewritten even when nothing matched,
     * and a missing file becomes an empty array.
     */
    public static void delAccountFormSDCard(String userName){

        String strFormSDCard = getStrFormSDCard();
        List<LoginInfo> list = new ArrayList<>();
        if(!TextUtils.isEmpty(strFormSDCard)){
            list = getLoginInfo(strFormSDCard);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getU().equals(userName)) {
                LogUtil.i("for account : " + userName);
                deleLastAccount(userName);
                list.remove(i);
                break;
            }
        }
        addStrToSDCard(listToJSon(list));
    }

    private static void deleLastAccount(String userName) {
        // The remember flag in preferences is left unchanged; clearing the account and password is
        // enough for getLastLoginInfo to fall back to the file.
        if (userName.equals(XxUtils.getStringKeyForValue(XXSDKContext.getContext(), "xinxin_account"))) {
            XxUtils.setSharePreferences(XXSDKContext.getContext(), "xinxin_account", "");
            XxUtils.setSharePreferences(XXSDKContext.getContext(), "xinxin_password", "");
        }
    }

    public static boolean isHaveAccountFormSDCard(String userName){
        String strFormSDCard = getStrFormSDCard();
        if(!TextUtils.isEmpty(strFormSDCard)){
            List<LoginInfo> list = getLoginInfo(strFormSDCard);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getU().equals(userName)) {
                    LogUtil.i("for account : " + userName);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same read as getLoginInfoFormSDCard but without creating the directory. Lines are joined
     * without separators, which suits the single-line JSON that addStrToSDCard writes.
     */
    private static String getStrFormSDCard() {
        String strFormSDCard = "";

        try (BufferedReader br = new BufferedReader(new FileReader(mFileFile))) {
            StringBuffer sb = new StringBuffer();
            String str = "";
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            strFormSDCard = sb.toString();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return strFormSDCard;
    }


    private static void addStrToSDCard(String str) {
        try {

            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            // FileOutputStream truncates the existing file, so each save replaces the whole list
            // rather than appending to it.
            try (FileOutputStream fos = new FileOutputStream(mFileFile)) {
                fos.write(str.getBytes());
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Example: entries (a, x) and (b, empty string) become [{"a":"x"},{"b":""}]. One object is
     * produced per entry, in list order.
     */
    private static String listToJSon(List<LoginInfo> list) {

        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put(list.get(i).getU(), list.get(i).getP());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            jsonArr.put(json);
        }
        return jsonArr.toString();
    }

    /**
     * Every key of every object becomes its own entry, so objects holding several keys are read as
     * several entries. If parsing fails part-way, the entries read so far are returned.
     */
    static List<LoginInfo> getLoginInfo(String strJson) {

        List<LoginInfo> infos = new ArrayList<>();
        try {

            JSONArray jsonArr = new JSONArray(strJson);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                JSONArray names = obj.names();
                if (names != null) {
                    for (int n = 0; n < names.length(); n++) {
                        LoginInfo loginInfo = new LoginInfo();
                        String name = names.getString(n);
                        String value = obj.getString(name);
                        loginInfo.setU(name);
                        loginInfo.setP(value);
                        infos.add(loginInfo);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return infos;
    }

}
