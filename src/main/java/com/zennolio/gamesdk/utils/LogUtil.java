/*
 * Sends messages to android.util.Log only while the static ISDEBUG switch is on; init sets that
 * switch by checking for a marker file in external storage. The level methods prefix the caller's
 * class and method name through buildHeader, and the r variants skip that prefix. All of them hand
 * the text to output, which splits long text into chunks and sends each chunk to the matching Log
 * priority.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Log日志工具
 */
 
public class LogUtil {

    public static final String TAG = "xinxin";
    public static final String MATCH = "%s->%s";
    public static final String CONNECTOR = ":<--->:";
    /**
     * Off until init runs or a caller sets it, so every logging method does nothing by default.
     */
    public static boolean ISDEBUG = false;
    /**
     * Chunk size, in characters, that output uses when splitting a message.
     */
    private static int LOG_MAXLENGTH = 2000;//打印日志长度限制


    private static void LogWithPriority(String tag, String msg,int priority) {
        // Priorities other than the five listed are dropped without output.
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag,msg);
                break;
            case Log.DEBUG:
                Log.d(tag,msg);
                break;
            case Log.INFO:
                Log.i(tag,msg);
                break;
            case Log.WARN:
                Log.w(tag,msg);
                break;
            case Log.ERROR:
                Log.e(tag,msg);
                break;
        }
    }

    public static String buildHeader() {
        // The fixed index 4 assumes that the stack-walk frames, buildHeader and one level method
        // such as d sit above the real caller. buildHeader therefore names the right frame only
        // when called from those level methods.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String s = String.format(Locale.getDefault(),MATCH, caller.getClassName(), caller.getMethodName());
        return s + CONNECTOR;
    }


    public static void v(String msg) {
        if (ISDEBUG) {
            output(buildHeader() + msg,Log.VERBOSE);
        }
    }


    public static void d(String msg) {
        if(ISDEBUG){
            output(buildHeader() + msg, Log.DEBUG);
        }
    }


    public static void i(String msg) {
        if(ISDEBUG){
            output(buildHeader() + msg, Log.INFO);
        }
    }


    public static void w(String msg) {
        if(ISDEBUG){
            output(buildHeader() + msg, Log.WARN);
        }
    }


    public static void e(String msg) {
        if(ISDEBUG){
            output(buildHeader() + msg, Log.ERROR);
        }
    }

    //打印不带调用位置标记的日志

    public static void ir(String msg) {
        if(ISDEBUG) {
            output(msg, Log.INFO);
        }
    }
    public static void er(String msg) {
        if(ISDEBUG) {
            output(msg, Log.ERROR);
        }
    }

    //初始化，是否打印，从sd卡中获取log显示开关
    public static void init(Context context) {
        // The file's existence is checked only at call time, so creating or deleting the file
        // takes effect at the next init.
        ISDEBUG = new File(Environment.getExternalStorageDirectory(), "xxlog").exists();
    }

    /**
     * 打印日志
     */
    private static void output(String msg,int priority) {
        // Example: 4500 characters with a limit of 2000 prints characters 0–2000 under the tag
        // with suffix 0, then 2000–4000 with suffix 1, then the remaining 500 under the plain tag.
        // At most 100 full chunks are written, so text beyond 200000 characters is not printed.
        try {
            // 打印出msg
            int msgLen = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;

            for (int i = 0; i < 100; i++) {
                if (msgLen > end) {
                    LogWithPriority(TAG + i,msg.substring(start, end),priority);
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    LogWithPriority(TAG,msg.substring(start, msgLen),priority);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a classpath resource relative to the context's class line by line, restoring newline
     * endings. Any failure, including a missing resource, yields the empty string, and the stream
     * is closed in finally.
     */
    private static String getMetaInf(Context context) {
        StringBuilder retString = new StringBuilder();
        String tar = "";
        InputStream is = null;
        try {
            is = context.getClass().getResourceAsStream("/META-INF/xxConfig.ini");
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                retString.append(line + "\n");
            }
            tar = retString.toString();
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
                is = null;
            }
        }
        return tar;
    }
}
