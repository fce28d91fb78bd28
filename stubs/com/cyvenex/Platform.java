/*
 * Stand-in for the sign-in/billing SDK's platform settings, which cannot be had here: it holds the
 * game's notifiers for the other stand-ins to tell. This channel has no exit dialog of its own.
 */
package com.cyvenex;

import com.cyvenex.notifier.ExitNotifier;
import com.cyvenex.notifier.InitNotifier;
import com.cyvenex.notifier.LoginNotifier;
import com.cyvenex.notifier.LogoutNotifier;
import com.cyvenex.notifier.PayNotifier;
import com.cyvenex.notifier.SwitchAccountNotifier;

public class Platform {

	private static final Platform instance = new Platform();

	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private PayNotifier payNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private ExitNotifier exitNotifier;
	private boolean isLandScape = false;

	public static Platform getInstance() {
		return instance;
	}

	public void setIsLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	public boolean isShowExitDialog() {
		return false;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public void setInitNotifier(InitNotifier initNotifier) {
		this.initNotifier = initNotifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public void setLoginNotifier(LoginNotifier loginNotifier) {
		this.loginNotifier = loginNotifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
		this.logoutNotifier = logoutNotifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public void setPayNotifier(PayNotifier payNotifier) {
		this.payNotifier = payNotifier;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}

	public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
		this.switchAccountNotifier = switchAccountNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}

	public void setExitNotifier(ExitNotifier exitNotifier) {
		this.exitNotifier = exitNotifier;
	}
}
