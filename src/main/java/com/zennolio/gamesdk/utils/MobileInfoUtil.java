/*
 * Collects device facts for reporting: build properties, CPU details read from procfs and sysfs,
 * storage and memory sizes, screen size, public IP and network type. Each getter is independent
 * and keeps no state; most return a String and fall back to an empty string or 0 when the source
 * cannot be read. Sizes are divided by unit_size, whose base depends on the API level. getNetIp
 * blocks the calling thread for up to three seconds while a worker thread fetches the address.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MobileInfoUtil {
	/**
	 * Divisor is 1024 up to API 24 and 1000 above it. For example, 2,000,000,000 bytes reports
	 * 1953125 on API 24 and 2000000 on API 26.
	 */
	private static final int unit_size = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N?1024:1000;
	
	public static String getSystemVersion(){
		return Build.VERSION.RELEASE;
	}
	public static String getDeviceBrand(){
		return Build.BRAND;
	}
	
	public static String getSystemModel(){
		return Build.MODEL;
	}
	
	public static String getCpuHardWare(){
		return Build.HARDWARE;
	}
	
	public static String getCpuMaxFrep(){
		String result = "";
		try{
			ProcessBuilder cmd;
			String[] arg ={"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
			cmd = new ProcessBuilder(arg);
			Process process = cmd.start();
			InputStream inputstream = process.getInputStream();
			byte[] b = new byte[24];
			while (inputstream.read(b) != -1){
				result += new String(b);
			}
			inputstream.close();

			if (!TextUtils.isEmpty(result)) {
				// The raw number is divided by 1000 and truncated: content 2841600 gives 2841.6,
				// which the cast turns into 2841. Unparsable output leaves the empty string.
				double value = Double.parseDouble(result) / 1000F;
				result = String.valueOf((int) value);
			}
		}
		catch(Exception e){
			result = "";
		}
		return result.trim();
	}
	
	public static String getCpuName(){
		String cpuInfoPath = "/proc/cpuinfo";
		String cpuName = "";
		try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfoPath))) {
			cpuName = reader.readLine();
			// Only the first line of /proc/cpuinfo is used, split once at the first colon followed
			// by whitespace; for example, "Processor : AArch64" gives "AArch64".
			String[] parts = cpuName.split(":\\s+", 2);
			cpuName = parts[1];
		}
		catch (IOException e){
			cpuName = "";
		}
		
		return cpuName;
	}
	
	public static int getCpuCores(){
		int nCoreNum = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // CPU_FILTER accepts only names of cpu plus one digit, so at most ten cores are
            // counted. A null from listFiles throws, and the catch turns that into 0.
            File [] files = dir.listFiles(CPU_FILTER);
            nCoreNum = files.length;  
        } catch(Exception e) {
        	nCoreNum = 0;
        }
        return nCoreNum;  
	}
    
	//获取ROM总内存大小
	public static String getRomTotalMemory() {
		String size = "";
		 File path = Environment.getDataDirectory();
		 StatFs stat = new StatFs(path.getPath());
		 // Block count times block size gives bytes before dividing by unit_size. These
		 // int-returning StatFs getters are used at every API level, whereas getRomAvailableMemory
		 // switches to the long variant from API 18.
		 long blockSize = stat.getBlockSize();
		 long totalBlocks = stat.getBlockCount();
		 size = totalBlocks*blockSize / unit_size + "";

		 return size;
	
	}
	//获取ROM可用内存大小
	 public static String getRomAvailableMemory() {
		 String size = "";
		 File path = Environment.getDataDirectory();
		 StatFs stat = new StatFs(path.getPath());
		 long blockSize = stat.getBlockSize();
		 long availableBlocks;
		if(Build.VERSION.SDK_INT >= 18) {
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			availableBlocks = stat.getAvailableBlocks();
		}
		 size = availableBlocks*blockSize / unit_size + "";

		 return size;
	}
	
	public static String getRamTotalMemory(Context context) {  
		String memorySize="";
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			// If the service is unavailable, MemoryInfo keeps its default values, so 0 is reported
			// rather than an empty string.
			if (activityManager != null) {
				activityManager.getMemoryInfo(memoryInfo);
			}

			// 获得系统总内存，保存在MemoryInfo对象上
			memorySize = (memoryInfo.totalMem / unit_size) + "";

		} catch (Exception e) {
			memorySize = "";
			e.printStackTrace();

		}
		return memorySize;
		
	} 
	
	//获取系统剩余内存大小
	public static String getRamAvailableMemory(Context context) {  
		String memorySize="";
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			if (activityManager != null) {
				activityManager.getMemoryInfo(memoryInfo);
			}

			// 获得系统可用内存，保存在MemoryInfo对象上
			memorySize = (memoryInfo.availMem / unit_size) + "";

		} catch (Exception e) {
			memorySize = "";
			e.printStackTrace();

		}
		return memorySize;

	}
	
	/**
	 * 通过Java代码获取当前手机的分辨率(px)
	 */
	public static String getScreenResolution(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}
	
	public static String getNetIp() {
		// The worker opens the condition only after storing the address, and block(3000) gives up
		// after three seconds. The result is null on timeout, on a status other than 200, or on
		// any failure.
		ConditionVariable condv = new ConditionVariable();
		final String[] ip = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL infoUrl = new URL("http://pv.sohu.com/cityjson");
					conn = (HttpURLConnection) infoUrl.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(5 * 1000);
					conn.setConnectTimeout(5 * 1000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					int code = conn.getResponseCode();
					if (code == 200) {
						// 从服务器获得一个输入流
						InputStream inStream = conn.getInputStream();// 获取输入流
						BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
						String line;
						StringBuilder builder = new StringBuilder();
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
						reader.close();
						conn.disconnect();
						LogUtil.e(builder.toString());
						// Takes the text from the first opening brace through the first closing
						// brace, so the response may wrap the object in other text, but the object
						// must not contain nested braces. The cip field is read as the address.
						String cityJson = builder.substring(builder.indexOf("{"),builder.indexOf("}")+1);
						JSONObject json = new JSONObject(cityJson);
						ip[0] = json.getString("cip");
						condv.open();
					}
				}catch (Exception e){
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
		condv.block(3000);
		return ip[0];
	}

	//判断网络类型
	public static int getNetwordType(Context context) {
	// 1=电信 2=联通 3=移动 4=WIFI
		int type = 0;
		// WiFi takes priority over any SIM, returning 4 before the operator is checked.
		if (isWifi(context)){
			type = 4;
			return type;
		}
		// The SIM operator code is matched against the fixed lists below; an empty code or one not
		// listed leaves type at 0.
		String operatorCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if(operatorCode != null){
			if(operatorCode.equals("46000") || operatorCode.equals("46002") || operatorCode.equals("46007")){
				//在中国移动运营商下卡
				type = 3;
			}else if(operatorCode.equals("46001")){
				//在中国联通运营商下卡
				type = 2;
			}else if(operatorCode.equals("46003")){
				//在中国电信运营商下卡
				type = 1;
			}
		}

		return type;

	}

	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, or an active network that is not WiFi, the result is false.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	 
	private final static FileFilter CPU_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			//Check if filename is "cpu", followed by a single digit number
			if (Pattern.matches("cpu[0-9]", pathname.getName())) {
				return true;
			}
			return false;
		}
	};

}
