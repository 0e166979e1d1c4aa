/*
 * Sends two account-related requests to the SDK server. The first is the unread online-chat query
 * that OnlineChatUtils polls. The second is logout, which on success also stops the flip-to-hide
 * sensor and the chat polling before notifying the caller.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.OnlinceChatBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import de.greenrobot.event.EventBus;

public class ServicesUtil {

    public static void getChatUnRead() {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("kfUnRead")
                .build()
                .execute(new CallBackAdapter<OnlinceChatBean>(OnlinceChatBean.class) {

                    @Override
                    protected void onNext(OnlinceChatBean bean) {
                        // Only the value 1 counts as unread. The event is posted as a plain
                        // string, so EventBus delivers it to subscribers of String events, which
                        // can then read OnlineChatUtils.unread.
                        OnlineChatUtils.unread = bean.getData().getOnkf_unread()==1;
                        EventBus.getDefault().post(OnlineChatUtils.ONLINE_CHAT_STATUS_EVENT);
                        if(bean.getData().getOnkf_unread()==1){//有未读消息 停止轮询
                            OnlineChatUtils.removeRequest();
                        }
                    }

                });
    }

    public static void unLogin(final Activity activity,final UnLoginServiceCallback callback) {
        // Without a network the user sees a toast and the callback is never invoked.
        if(!CommonFunctionUtils.isNetWorkAvailable(activity)){
            ToastUtils.toastShow(activity,"网络错误");
            return;
        }

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("unlogin")
                .isShowprogressDia(true,activity,"正在注销")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int code, String message) {
                         // The callback is optional; errors are dropped when it is null.
                         if (callback!=null){
                             callback.onError(code,message);
                         }
                    }

                    @Override
                    protected void onNext(LoginReturn lr) {
                        // Cleanup runs before the caller hears of success, so the sensor listener
                        // and the polling are already gone when callback.onNext runs.
                        TurnHideSensorUtils.getInstance().unRegisterSensor();
                        OnlineChatUtils.removeRequest();
                        if (callback != null) {
                            callback.onNext();
                        }
                    }

                });
    }


}
