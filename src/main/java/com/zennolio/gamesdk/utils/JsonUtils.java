/*
 * Wraps one shared Gson instance for converting between objects and JSON, and adds org.json
 * helpers that pull a single field out of a response string. Each helper parses the whole string
 * again on every call. Failures print a stack trace and come back as null or 0, so callers must
 * check for those values.
 */
package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtils {

    /**
     * Created once in the static initializer and reused by every call; the private constructor
     * prevents instantiation.
     */
    private static Gson gson;
    static {
        gson =new Gson();
    }
    private JsonUtils() {
    }


    /**
     * 将JSON格式的String转化成对象
     */
    public static <T> T fromJson(String json, Class<T> type) {

        T objet = null;

        try {
            // Casting the Class to Type sends this call down the same Gson path as the overload
            // below. Only JsonSyntaxException is caught, so other Gson failures propagate to the
            // caller.
            objet = gson.fromJson(json, (Type) type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            objet = null;

        }
        return objet;
    }

    /**
     * Use this overload for generic targets such as a parameterized list type, since a plain Class
     * cannot carry type arguments.
     */
    public static <T> T fromJson(String json, Type type) {

        T objet = null;

        try {
            objet = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            objet = null;

        }
        return objet;
    }

    /**
     * 将对象转化成JSON格式的String
     */
    public static String toJson(Object object) {

        String json = null;

        // A null object is serialized as JsonNull, so the result is the text null rather than a
        // null reference.
        if (object == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            try {
                json = gson.toJson(object);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                json = null;

            }

        }
        return json;
    }

    //获取json字符串中网络的数组
    public static JSONObject getArray(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //获取json字符串中网络错误码
    public static int getIntValue(String result, String key) {
        try {
            JSONObject obj=new JSONObject(result);
            // getInt throws when the key is missing or not numeric, so 0 is returned both for a
            // real zero and for any failure.
            return obj.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    //获取json字符串中的网络结果
    public static String getValue(String result, String key) {
        try {
            JSONObject obj=new JSONObject(result);
            // optString returns an empty string for a missing key, so null here means only that
            // the whole string failed to parse.
            return obj.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getListValue(String result){
        try {
            JSONObject obj=new JSONObject(result);
            // Reads the fixed key list; a missing key or unparsable input gives null.
            return obj.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Double getDoubleValue(String result, String key) {
        try {
            JSONObject obj=new JSONObject(result);
            // The boxed Double lets a missing key or parse failure come back as null instead of a
            // number.
            return obj.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
