/*
 * Wraps one private SharedPreferences file for the SDK. The typed put and get pick the editor call
 * or getter from the runtime type of the value or default. Objects are stored as JSON strings, and
 * lists are spread across numbered keys. Every write goes through SharedPreferencesCompat, which
 * uses apply when the Editor exposes it and commit otherwise. The string constants are the key
 * names that other SDK code passes to these methods.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SharedPreference工具类
 *
 * <p>
 * 直接使用sdk的shareprefrence
 */
public class SPUtils {
	/**
	 * 数据存储于 xinxinsdk.xml 文件中的键值对
	 */
	public static final String FILE_NAME = "xinxinsdk.xml";


	/**
	 * Unlike the other key constants this one is not final, so callers can reassign it.
	 */
	public static String MEDIA_SITE_ID = "xx_media_site_id";

	//是否勾选自动登录
	public static final String ISAUTOLOGIN = "isautologin";
	//是否勾选保存密码
	public static final String SAVEPSD = "savepsd";
	//是否是第一次启动
	public static final String ISFIRSTSTART = "isFirstStart";
	//注册时的用户名
	public static final String THIRDUSERNAME = "THIRDUSERNAME";
	//注册时的密码
	public static final String THIRDPWD = "THIRDPWD";
	//登录信息
	public static final String LOGINDATA = "LOGINDATA";
	//初始化信息
	public static final String INITNDATA = "INITDATA";
	//失败的上传日志时间和次数
	public static final String ERRORLOGTIME = "ERRORLOGTIME";
	//隐私文件
	public static final String INSTALL_TREATY = "INSTALL_TREATY";
	//是否隐藏浮标点
	public static final String HIDEFLOAT = "HIDEFLOAT";
	// 从服务器获取的域名
	public static final String DOMAIN_LIST = "DOMAIN_LIST";
	// 从服务器获取的在线客服域名
	public static final String DOMAIN_ONLINE = "DOMAIN_ONLINE";
	//扩展信息
	public static final String EXTENDDATA = "EXTENDDATA";
	public static final String TIME_REQUEST_PERMISSION="TIME_REQUEST_PERMISSION";


	/**
	 * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
	 */
	public static void put(Context context, String key, Object object) {
		// A null context makes the write a silent no-op.
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type is stored as its toString text, so reading it back needs a String
			// default; a null object fails here.
			editor.putString(key, object.toString());
		}

		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		// A null context, like an unsupported default type at the end, yields null, so callers
		// that unbox the result must expect that.
		if(context == null){
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// The type of the default picks the getter. If the stored value has another type,
		// SharedPreferences throws ClassCastException.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return null;
	}

	public static void putObj(Context context, String key, Object obj) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The object is kept as a JSON string and read back by getObj.
		editor.putString(key, JsonUtils.toJson(obj));
                SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 得到保存的对象
	 */
	public static Object getObj(Context context, String key,
			Object defaultObject, Class cls) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// The default must be a String or null, since it is cast before use; it becomes the JSON
		// that is parsed when the key is absent.
		String json = sp.getString(key, (String) defaultObject);
		return JsonUtils.fromJson(json, cls);
	}

	/**
	 * 移除某个key值已经对应的值
	 */
	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
                SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
                SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 查询某个key是否存在
	 */
	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 */
	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Resolved once when the nested class loads; null means apply is unavailable and writes
		 * fall back to commit.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					// apply writes asynchronously; any reflection failure drops through to the
					// synchronous commit below.
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}


    public static void putList(Context context, String key, List<String> arraylist) {
        // A null or empty list returns without touching stored data, so earlier entries under this
        // key remain.
        if (arraylist == null || arraylist.size() == 0) {
            return;
        }

        // For key "a" with ["x","y"], this stores asize=2, a0="x" and a1="y". A shorter later list
        // leaves old higher-index entries in place, but getList skips them because it reads only
        // up to the stored size.
        put(context, key + "size", arraylist.size());

        for (int i = 0; i < arraylist.size(); i++) {
            put(context, key + i, arraylist.get(i));
        }
    }

    public static List getList(Context context, String key) {
    	List<String> result = new ArrayList<String>();
    	// With no stored size the count is 0 and the result is an empty list; missing elements
    	// read as empty strings.
    	int count = (int) get(context, key + "size", 0);

    	for (int i = 0; i < count; i++) {
    		String temp = (String) get(context, key + i, "");
    		result.add(temp);
    	}
        return result;
    }


}
