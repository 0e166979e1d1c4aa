/*
 * Polls for unread online-chat messages. The first request goes out 2 s after getUnReadTip and
 * then every 300000 ms (5 min) until removeRequest cancels it. ServicesUtil.getChatUnRead writes
 * the result into unread.
 */
package com.zennolio.gamesdk.utils;

import android.os.Handler;

/**
 * 轮询在线客服未读消息
 */

public class OnlineChatUtils {
    public static boolean unread = false;
    private static Handler mHandler = new Handler();
    private static Runnable runnable;
    public static String ONLINE_CHAT_STATUS_EVENT = "onlineChatStatus";

    public static void getUnReadTip() {
        removeRequest();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling before the request keeps the cycle alive even when the request
                // fails.
                mHandler.postDelayed(this, 300000);
                ServicesUtil.getChatUnRead();
            }
        };
        mHandler.postDelayed(runnable, 2000);
    }


    public static void removeRequest() {
        try {
            if (mHandler != null && runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
