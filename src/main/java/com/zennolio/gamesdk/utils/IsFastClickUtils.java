/*
 * Throttles repeated taps by comparing the current wall-clock time with remembered times kept in
 * static fields shared by all callers.
 */
package com.zennolio.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

public class IsFastClickUtils {
    public static long lastClickTime ;
    /** 
     * 防止按钮快速点击的方法 
     * 快速点击返回true 
     */  
    public static boolean isFastClick(long s) {
        long time = System.currentTimeMillis();
        boolean flag;
        // The shared timestamp is updated even when a click counts as fast, so steady rapid
        // clicking keeps returning true. The first call compares against 0 and so returns false.
        if(time - lastClickTime < s){
            flag = true;
        }else{
            flag = false;
        }
        lastClickTime = time;
        return flag;  
    }

    private static Map<String,Long> records= new HashMap<String,Long>();
    /**
     * 判断双击
     */
    public static boolean isFastDoubleClick(long intervalMillis) {
        try {
            // Once more than 1000 call sites are recorded, the map is wiped, which resets every
            // site's history at once.
            if (records.size()>1000){
                records.clear();
            }
            StackTraceElement[] elements = new Throwable().getStackTrace();
            // Index 1 is the method that called isFastDoubleClick, so the key is its file name
            // plus line number. Calls from the same source line share one timer; calls from
            // different lines never interfere. Example: last call 300 ms ago with an interval of
            // 500 gives a duration of 300, so true. A repeat in the same millisecond gives 0,
            // which is not counted.
            StackTraceElement element = elements[1];
            String key = element.getFileName()+element.getLineNumber();
            Long time = records.get(key);
            time = time==null?0:time;
            long now = System.currentTimeMillis();
            long duration = now - time;
            records.put(key,now);
            return 0L < duration && duration < intervalMillis;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
