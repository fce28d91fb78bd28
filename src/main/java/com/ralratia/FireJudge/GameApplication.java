/*
 * Application class that runs the base GameApplication setup, then starts Bugly crash reporting
 * with debug output on.
 */
package com.ralratia.FireJudge;

import com.tencent.bugly.crashreport.CrashReport;

public class GameApplication extends com.cyvenex.GameApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		
	}
	
}
