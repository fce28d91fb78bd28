/*
 * Static helpers for an Android game front-end that read phone identifiers, network state, memory,
 * storage, files, assets and URL contents, and that start install, uninstall and browser intents.
 * Most methods dereference the static `context` Activity, so it must be assigned before they are
 * called. Some methods instead use `Cocos2dxActivity.getContext()`, and a few touch no context at
 * all. The two keyword arrays are filled from TextManager when the class is first loaded, and only
 * `clearMemory` uses them to classify running processes.
 */
package com.ralratia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Device {
	//test 模式
	public static boolean isTestMode = false;
	
	/**
	 * Shared Activity used by most methods here; it stays null until a caller assigns it, and any
	 * method that dereferences it throws NullPointerException before then.
	 */
	public static Activity context;

	//需要检测的进程名关键字（返回BMSQ）
	private static String[] checkMemoryString = TextManager.getText("CheckMemoryString").split(";");
	//需要检测的进程名关键字（返回AJJL）
	private static String[] checkScriptString = TextManager.getText("CheckScriptString").split(";");
	
	/**
	 * Log tag used by installAPK.
	 */
	private static final String Tag = "Device";
	
	/** 获取设备唯一标识码 */
	public static String GetIMEI() {
		// TelephonyManager identifier reads such as this one require the READ_PHONE_STATE
		// permission on Android and throw SecurityException without it.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
    /** 是否是测试模式 */
    public static String isTestMode(){
  	  return ( isTestMode ? "true" : "false" );
    }
    
    /** 获取可写路径 */
    public static String getWriteablePath() {
   	 // Points to the app-private internal files directory, the same place writeFileData writes
   	 // into.
   	 return context.getFilesDir().getAbsolutePath();
    }
    
    /** 获取本机电话号码 */
	public static String GetLineNumber() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/** 获取SIM卡序列号 */
	public static String GetSIM() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	/** 获取订户身份识别码IMSI */
	public static String GetIMSI() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/** 获取Sim卡运营商名称 */
	public static String GetSimOperatorName() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}

	/** 获取CPU Name */
	public static String getCpuName() {
		// Reads the file directly and keeps "N/A" unless a matching line is found.
		String cpuInfoPath = "/proc/cpuinfo";
		String cpuName = "N/A";
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(cpuInfoPath));
			String value = bufferedReader.readLine();
			while (value != null) {
				// The first line containing "processor" in any case wins, so on a kernel that
				// lists "processor : 0" first, the result is "0", not a model name.
				if (value.toLowerCase(Locale.SIMPLIFIED_CHINESE).contains("processor")) {
					// Splits on a colon followed by whitespace, e.g. "Processor\t: ARMv7 rev 1"
					// gives "ARMv7 rev 1"; a matching line without that separator throws
					// ArrayIndexOutOfBoundsException, which the catch turns into the default
					// "N/A".
					cpuName = value.split(":\\s")[1].trim();
					break;
				}
				value = bufferedReader.readLine();
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cpuName;
	}

	/** 获取CPU序号 */
    public static String getCpuSerial(){
        // The sixteen zeros are returned unchanged when no "Serial" line exists or reading fails.
        String str="", strCPU="", cpuAddress="0000000000000000";
        try{
               //读取CPU信息
               Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
               InputStreamReader ir = new InputStreamReader(pp.getInputStream());
               LineNumberReader input = new LineNumberReader(ir);
               //查找CPU序列号
               for(;true;){
                    str = input.readLine();
                    if(str != null){
                         //查找到序列号所在行
                         if(str.contains("Serial")){
                              //提取序列号
                              strCPU = str.substring(str.indexOf(":") + 1, str.length());
                              //去空格
                              cpuAddress = strCPU.trim();
                              break;
                         }
                    }else{
                         //文件结尾
                         break;
                    }
               }
               input.close();
               pp.destroy();
          }catch(IOException ex){
               //保留默认值
               ex.printStackTrace();
          }  
        return cpuAddress;
    }
	
    /** 获取屏幕分辨率 */
    public static String GetMetrics() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	// Fills the metrics from the default display; the result is "width:height" in pixels, e.g.
    	// "1080:1920".
    	context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int width = metrics.widthPixels;
    	int height = metrics.heightPixels;
    	return String.valueOf(width) + ":" + String.valueOf(height);
    }
    
    /**
     * Implemented in native code; this class gives it no Java body.
     */
    public static native String getUpdateString();

	/**
	 * 判断网络是否存在
	 *
	 * @return 存在true，不存在false
	 */
	public static boolean IsNetworkAvailable() {
		// Null manager, no active network, or an unavailable one all give false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/** 无网络返回0，WIFI返回1，移动网络返回2，其他返回系统网络类型 */
	public static int getConnectedType() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Zero is kept only when there is no usable network.
		int iflag = 0;
		if (networkInfo != null && networkInfo.isAvailable()) {
			int type = networkInfo.getType();
			iflag = type;
			if (type == ConnectivityManager.TYPE_WIFI) {
				iflag = 1;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				// TYPE_MOBILE is 0 and TYPE_WIFI is 1 in Android, so mobile is remapped to 2 to
				// keep 0 free for "no network"; any other type is returned raw, e.g. TYPE_ETHERNET
				// gives 9.
				iflag = 2;
			}
		}
		return iflag;
	}

	/** 安装 */
	public static void installAPK(String apkPath) {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			Log.e(Tag, "apkFilepath not exists");
			return;
		}
		// Opens the package installer on the file, then kills this app's own process right after
		// the intent is sent.
		Intent i = new Intent(Intent.ACTION_VIEW);
		Log.i(Tag, "filepath=" + apkfile.toString() + "  " + apkfile.getPath());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri fileUrl = Uri.fromFile(apkfile);
		i.setDataAndType(fileUrl, "application/vnd.android.package-archive");
		context.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void uninstallAPK() {
		// Targets the package named in this URI literal, not the package returned by getPackName.
		Uri packageURI = Uri.parse("package:com.example.updateversion");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	/** 获取当前设备型号 */
	public static String GetDeviceMode() {
		return Build.MODEL;
	}

	/**
	 * Walks running processes in list order. A process whose name contains any checkMemoryString
	 * keyword returns "BMSQ" at once. Otherwise any checkScriptString keyword returns "AJJL".
	 * Otherwise, if the process is less important than a service, each of its packages is asked to
	 * kill background processes. Processes earlier in the list may already have been killed before
	 * a later match returns.
	 */
	public static String clearMemory() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		String disProcess = "";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				RunningAppProcessInfo apinfo = list.get(i);
				String[] pkgList = apinfo.pkgList;
				for (int j = 0; j < checkMemoryString.length ; j++) {
					if (apinfo.processName.indexOf(checkMemoryString[j]) > -1) {
						System.out.println("DISS BMSQ");
						return "BMSQ";
					}
				}
				for (int j = 0; j < checkScriptString.length ; j++) {
					if (apinfo.processName.indexOf(checkScriptString[j]) > -1) {
						System.out.println("DISS AJJL");
						return "AJJL";
					}
				}
				// In Android a larger importance number means less important, so this selects
				// background and cached processes.
				if (apinfo.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					System.out.println("pid            " + apinfo.pid);
					System.out.println("processName              " + apinfo.processName);
					System.out.println("importance            " + apinfo.importance);
					for (String aPkgList : pkgList) {
						activityManager.killBackgroundProcesses(aPkgList);
					}
				}
			}
		}
		// Reaching this line means no keyword matched in any process; disProcess is never changed
		// from its initial value.
		return disProcess;
	}

	/**
	 * 功能：获取当前剩余内存，返回单位：字节 (capped at Integer.MAX_VALUE)
	 */
	public static int GetFreeMemory() {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is a long in bytes; values above the int range are clamped, e.g. 3221225472
		// bytes (3 GiB) returns 2147483647.
		return (int)Math.min(mi.availMem, Integer.MAX_VALUE);
	}

	/**
	 * 功能：获取当前应用占用内存，返回单位：KB
	 */
	public static int GetUsedMemory() {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int[] memPid = new int[] { android.os.Process.myPid() };
		Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(memPid);
		// Only one pid is queried, so index 0 is this process; getTotalPrivateDirty reports
		// kilobytes.
		Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
		return pidMemoryInfo.getTotalPrivateDirty();
	}

	/** 打开浏览器 */
	public static void openBrower(String urlPath) {
		Uri uri = Uri.parse(urlPath);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	//写文件
	public static void writeFileData(String fileName, String message)
			throws Exception {
		//如果文件不存在，Android会自动创建它
		FileOutputStream fout = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		// Uses the platform default charset; MODE_PRIVATE without MODE_APPEND replaces any earlier
		// contents.
		byte[] bytes = message.getBytes();
		fout.write(bytes);
		fout.close();
	}

	//读取文件
	public static String readFileData(String fileName) throws Exception {
		// Takes a full path, not a bare name like writeFileData, so reading back a written file
		// needs getWriteablePath() + "/" + fileName.
		File file = new File(fileName);
		FileInputStream read = new FileInputStream(file);
		//得到文件大小
		int length = read.available();
		byte[] buffer = new byte[length];
		//将文件内容读取到buffer中
		int rLen = read.read(buffer);
		//关闭文件输入流
		read.close();
		// A zero-length file makes read return -1 or 0, which gives an empty string.
		if (rLen > 0) {
			return new String(buffer, "UTF-8");
		} else {
			return "";
		}
	}

	/** 获取指定路径的剩余存储空间，返回单位为MB，出错时返回1024 */
	public static float getAppStorageFreeSize(String path) {
		// Kept as the result when StatFs rejects the path or throws.
		float physicalFreeSize = 1024f;
		try{
			StatFs stFs = new StatFs(path);
			long freeBlocks = stFs.getAvailableBlocks();
			// Bytes per block converted to MB, e.g. 4096-byte blocks give 0.00390625, so 1000 free
			// blocks give 3.90625 MB.
			float multiple= stFs.getBlockSize()/(float)(1024*1024);
			physicalFreeSize = freeBlocks * multiple;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return physicalFreeSize;
	}

    /**
     * Posts to the UI thread because the activity's view must be changed there.
     */
    public static void hideUpdateView() {
    	Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity.getContext().hideUpdateView();
			}
		});
    }
    
    // 获取SD卡根目录路径，不存在时返回null
    public static String getSDPath() {
		File sdDir = null;
    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
    	if(sdCardExist) {                              
			sdDir = Environment.getExternalStorageDirectory();//获取跟目录
    	}
		
		// Null when external storage is not mounted.
		return sdDir != null ? sdDir.getAbsolutePath(): null;
    }
    
	public static String getAssetsContent(String f) throws Exception {
		AssetManager am = Cocos2dxActivity.getContext().getResources().getAssets();		
		InputStream is = am.open(f);
		StringBuilder buffer = new StringBuilder();
		// Each byte becomes one char with the same value (0 to 255), so non-ASCII text comes
		// through byte by byte rather than decoded as UTF-8 as in getUrlContent.
		while (true)
		    {
		        int s = is.read();                  
		        if (s == -1)                        
		            break;
		        buffer.append((char) s);            
		    }
		String ret = buffer.toString();
		is.close();
		return ret;
	}

	public static String getUrlContent(String urlStr) throws Exception {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// For error statuses such as 404, HttpURLConnection throws IOException here, and it
		// propagates to the caller.
		InputStream is = conn.getInputStream();
		InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		StringBuilder buffer = new StringBuilder();
		// Reads the text as UTF-8 one char at a time, until the server closes the stream.
		while (true)
		    {
		        int s = reader.read();              
		        if (s == -1)                        
		            break;
		        buffer.append((char) s);            
		    }
		String ret = buffer.toString();
		is.close();
		return ret;
	}
	
	public static Bitmap getImageFromAssetsFile(String fileName) {
		// Stays null if the asset is missing (IOException) or cannot be decoded as an image.
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return image;
	}

	public static String getPackName() {
		return context.getPackageName();
	}
}
