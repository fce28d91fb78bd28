/*
 * Collects crash and error records for the app, saves them through ExFs, and later uploads them
 * one at a time. init stores the application context and sets up ExHandler once, and reportError
 * and uploadExLogContent do nothing until it has run. reportError saves each record with the
 * current user's id and name plus extraInfo. uploadExLogContent runs on a background task at most
 * once per interval: it parses the whole log file into pendingExInfos and starts an upload chain
 * in which each success sends the next record and the last success deletes the log. The static
 * list, index and timestamp are shared by all these calls.
 */
package com.cyvenex.ex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenex.User;
import com.cyvenex.entity.ExInfo;
import com.cyvenex.entity.UserInfo;
import com.cyvenex.net.Connect;
import com.cyvenex.notifier.CallbackNotifier;
import com.cyvenex.utility.LogUtil;
import com.cyvenex.utility.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ExCollector {

	private static final String TAG = "BaseLib ExC";

	/**
	 * 300000 ms, which is five minutes; lastUploadTime starts at 0, so the first upload attempt
	 * after start passes the check.
	 */
	public static final int UPLOAD_INTERVAL_MS = 1000 * 60 * 5; //上传时间间隔,单位毫秒
	
	/**
	 * Set by init; while it is null, reportError, uploadExLogContent and uploadExInfo return
	 * without doing anything.
	 */
	static Context appContext = null;
	
	/**
	 * Makes init set up ExHandler only once; stays false when init gets a null context, so a later
	 * call can still initialize.
	 */
	private static boolean initialized = false;
	
	/**
	 * Set only when a parse yields at least one record, so an empty log does not start the
	 * five-minute wait.
	 */
	public static long lastUploadTime = 0;
	
	/**
	 * Records parsed from the log file, in file order; refilled on each upload run and read by the
	 * success-callback chain.
	 */
	static ArrayList<ExInfo> pendingExInfos = new ArrayList<ExInfo>();
	
	/**
	 * Index into pendingExInfos of the next record to upload; only onSuccess advances it, and
	 * resets it once the log is deleted.
	 */
	static int uploadIndex = 0;
	
	/**
	 * Read at report time and saved with every record, so a value set later applies only to
	 * reports made after it.
	 */
	public static String extraInfo = "";
	
	public static void init(Context context){
		try{
			if(context==null) {
				Log.e(TAG,"=>ExCollector init context is null");
			}else{
				if(initialized==false){
					appContext = context;
					// If getInstance returns null, initialized is still set below, so init is not
					// tried again.
					ExHandler exHandler = ExHandler.getInstance(context);
					if(exHandler!=null){
						exHandler.init();
					}else{
						Log.e(TAG,"=>ExCollector init exHandler is null");
					}
					initialized = true;
				}
			}
		}catch(Exception e){
			Log.e(TAG,"=>ExCollector init Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
		}
	}
	
	
	public static void reportError(Throwable e,ExNode crashNode){
		try{
			
			LogUtil.d(TAG, "=>reportError");
			if(appContext==null) {
				LogUtil.d(TAG, "=>reportError...return");
				return;
			}

			// A null crashNode throws here; the catch below logs it and nothing is saved.
			String nodeString = crashNode.toString();
			
			UserInfo userModel = User.getInstance().getUserInfo();
			
			LogUtil.d(TAG, "=>reportError...crashNode:"+nodeString);
			
			String UID = "";
			String userName = "";
			if(userModel!=null){
				// Missing or empty user fields keep the empty-string defaults, so a record is
				// still saved when there is no user info.
				if(userModel.getUID()!=null && TextUtils.isEmpty(userModel.getUID())==false){
					UID = userModel.getUID();
				}
				if(userModel.getUserName()!=null && TextUtils.isEmpty(userModel.getUserName())==false){
					userName = userModel.getUserName();
				}
			}
			
			LogUtil.d(TAG, "=>reportError...saveExLog2Internal");

			ExFs logHelper = ExFs.getInstance(appContext);
			// The record is only written to storage here; uploading happens later in
			// uploadExLogContent.
			logHelper.saveExLog2Internal(UID, userName, extraInfo, e, nodeString);
			
			
		}catch(Exception ex){
			Log.e(TAG,"=>reportError Exception = " + ex.getMessage());
			ExUtils.printThrowableInfo(ex);
		}
	}
	
	
	
	
	/**
	 * 取出错误日志内容并执行网络上传操作
	 * */
	public static void uploadExLogContent(){
		
		try{
			
			LogUtil.d(TAG, "=>uploadExLogContent");
			
			if(appContext==null) {
				LogUtil.d(TAG, "=>uploadExLogContent...return");
				return;
			}
			
			// The interval check, the file parse and the first upload all run on the TaskExecutor,
			// not on the caller's thread.
			TaskExecutor.getInstance().execute(new Runnable(){

				@Override
				public void run() {
					
					long now = System.currentTimeMillis();
					// Example: with the last upload at 1000000 ms, a call at 1200000 ms sees a gap
					// of 200000, below 300000, and does nothing.
					if(now - lastUploadTime >= UPLOAD_INTERVAL_MS){
						
						LogUtil.d(TAG, "do uploadExLogContent");
						
						boolean empty = TextUtils.isEmpty(ExFs.getInstance(appContext).getLogContent());
						if(empty==true){
							LogUtil.d(TAG, "do uploadExLogContent...log content empty...return");
							return;
						}
						
						ExFs logHelper = ExFs.getInstance(appContext);
						// The list is parsed afresh from the log, and uploading continues from
						// uploadIndex, past the records a failed run already sent.
						pendingExInfos.clear();
						initExInfoListFromLog(logHelper,pendingExInfos);
						
						if(pendingExInfos!=null && pendingExInfos.size()>0){
							lastUploadTime = System.currentTimeMillis();
							// Starts at uploadIndex rather than 0, so after a failed run the
							// records already acknowledged are not sent again; onSuccess sends the
							// rest of the list.
							uploadExInfo(pendingExInfos.get(uploadIndex));
						}
						
					}else{
						LogUtil.d(TAG, "uploadExLogContent...else do nothing");
					}
				}
				
			});
			
		}catch(Exception e){
			Log.e(TAG,"=>uploadExLogContent Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
		}

	}
	
	
	/**
	 * 将ExFs的日志文件导入到ExInfo model list，为上传做准备
	 * */
	private static void initExInfoListFromLog(ExFs logManager, ArrayList<ExInfo> list){
		
		LogUtil.d("BaseLib ExFs", "initExInfoListFromLog");
		
		// Each record begins at a uid line, which creates a new ExInfo, and ends at its
		// sdAvailableMem line, which adds it to the list; other keys before any uid line are
		// ignored, and a record with no sdAvailableMem line is never added.
		File logFile = logManager.getLogFile();
		
		// A null log file leaves the list empty.
		if(logFile!=null){
			
			BufferedReader buffreader = null;
			try{
				ExInfo model = null;
				String eTrace = "";
				
				
				InputStream instream = new FileInputStream(logFile);
				
				InputStreamReader inputreader = new InputStreamReader(instream); 
				buffreader = new BufferedReader(inputreader);
				String line = "";
				//按行读取
				while ((line = buffreader.readLine()) != null) {
					
					//存储的时候是 key:value 的组合方式
					if(line.startsWith("=")) continue;
					
					if(line.startsWith("uid")){
						model = new ExInfo();
						
						// The value is everything after the first colon: "uid:abc" gives index 3
						// and value "abc", and a line with no colon gives -1 and keeps the whole
						// line.
						int start = line.indexOf(":");
						String UID = line.substring(start+1, line.length());
						model.setUid(UID);
						continue;
					}
					
					if(line.startsWith("user_name")){
						if(model!=null){
							int start = line.indexOf(":");
							String userName = line.substring(start+1, line.length());
							model.setUserName(userName);
						}
						continue;
					}
					
					if(line.startsWith("roleName")){
						if(model!=null){
							int start = line.indexOf(":");
							String roleName = line.substring(start+1, line.length());
							model.setRoleName(roleName);
						}
						continue;
					}
					
					if(line.startsWith("eType")){
						if(model!=null){
							int start = line.indexOf(":");
							String eType = line.substring(start+1, line.length());
							model.setEType(eType);
						}
						continue;
					}
					
					if(line.startsWith("eTrace")){
						if(model!=null){
							// The trace runs over the following lines up to a line that is exactly
							// }, and each line keeps a trailing newline; at end of file the text
							// read so far is used.
							eTrace = "";
							
							//读取eTrace
							
							while((line=buffreader.readLine())!=null){
								if(line.equals("}")) break;
								eTrace += line+"\n";
							}
							
							model.setETrace(eTrace);
						}
						continue;
					}
					
					if(line.startsWith("eNum")){
						if(model!=null){
							int start = line.indexOf(":");
							String eNum = line.substring(start+1, line.length());
							model.setENum(eNum);
						}
						continue;
					}
					
					if(line.startsWith("crashMem")){
						if(model!=null){
							int start = line.indexOf(":");
							String crashMem = line.substring(start+1, line.length());
							model.setCrashMem(crashMem);
						}
						continue;
					}
					if(line.startsWith("crashNode")){
						if(model!=null){
							int start = line.indexOf(":");
							String crashNode = line.substring(start+1, line.length());
							model.setCrashNode(crashNode);
						}
						continue;
					}
					if(line.startsWith("totalMem")){
						if(model!=null){
							int start = line.indexOf(":");
							String totalMem = line.substring(start+1, line.length());
							model.setTotalMem(totalMem);
						}
						continue;
					}
					if(line.startsWith("cpuName")){
						if(model!=null){
							int start = line.indexOf(":");
							String cpuName = line.substring(start+1, line.length());
							model.setCpuName(cpuName);
						}
						continue;
					}
					if(line.startsWith("isCrash")){
						if(model!=null){
							int start = line.indexOf(":");
							String isCrash = line.substring(start+1, line.length());
							model.setIsCrash(isCrash);
						}
						continue;
					}
					if(line.startsWith("sdMem")){
						if(model!=null){
							int start = line.indexOf(":");
							String sdMem = line.substring(start+1, line.length());
							model.setSdMem(sdMem);
						}
						continue;
					}
					if(line.startsWith("sdAvailableMem")){
						if(model!=null){
							int start = line.indexOf(":");
							String sdAvailableMem = line.substring(start+1, line.length());
							model.setSdAvailableMem(sdAvailableMem);
							
							// Only this key completes a record, so the order of keys in the file
							// matters: values after it and before the next uid line are dropped.
							list.add(model);
							model = null;
						}
						continue;
					}
					
				}
				// On an exception, records added before the failure stay in the list, and the
				// finally below closes the streams.
				instream.close();
				buffreader.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try{
					if(buffreader!=null) buffreader.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			
		}
		
		

	}
	
	
	/**
	 * 一条一条
	 * */
	private static void uploadExInfo(final ExInfo model){
		
		try{
			
			LogUtil.d(TAG, "=>doExLogUpload");
			
			if(appContext==null||model==null) {
				LogUtil.d(TAG, "=>doExLogUpload...return");
				return;
			}
			
			// The outcome arrives through the CallbackNotifier below, which drives the rest of the
			// chain.
			Connect.getInstance().uploadExLog(appContext, model.getUid(), model.getUserName(), model.getRoleName(), model.getEType(), model.getETrace(), model.getENum(), 
					model.getCrashMem(), model.getCrashNode(), new CallbackNotifier(){

						@Override
						public void onSuccess() {
							LogUtil.d(TAG, "doExLogUpload...onSuccess");
							
							// Example with three records: successes move the index to 1, 2 and
							// then 3; at 3 the check 3 <= 2 fails, so the log is deleted and the
							// index goes back to 0.
							uploadIndex ++;
							if(uploadIndex <= pendingExInfos.size()-1){
								//还有下一条
								uploadExInfo(pendingExInfos.get(uploadIndex));
							}else{
								//全部记录都上传完了，删除日志
								ExFs logHelper = ExFs.getInstance(appContext);
								logHelper.deleteLog();
								uploadIndex = 0;
							}
							
						}

						@Override
						public void onFailed() {
							// A failure stops the chain and leaves uploadIndex and the log file as
							// they are, so the next run after the interval parses the log again
							// and resumes at the same record.
							LogUtil.d(TAG, "doExLogUpload...onFailed");
						}

			});
			
			
		}catch(Exception e){
			Log.e(TAG,"=>doExLogUpload Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
		}
		

	}

	
	
	
}
