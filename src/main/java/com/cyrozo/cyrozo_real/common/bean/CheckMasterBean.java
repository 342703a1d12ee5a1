/*
 * Keeps one shared record of which lifecycle callbacks, setup steps and role report types have
 * been seen, along with public counters, and turns these into readable reports. Callers get the
 * single instance through getInstance, set flags through the setters and change the counters
 * directly. check then lists each missing item, and getCount lists the counters. Nothing here
 * resets the flags, so once a flag is true it stays true unless a caller sets it back.
 */
package com.cyrozo.cyrozo_real.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Activity周期回调检测管理
 */
public class CheckMasterBean implements Serializable {
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CheckMasterBean() {
	}

	private static CheckMasterBean checkMasterBean;

	/**
	 * The lock covers both the null test and the creation, so two threads calling this first still
	 * share one instance. Every call takes the lock, even after the instance exists.
	 */
	public static CheckMasterBean getInstance() {
		synchronized (CheckMasterBean.class) {
			if (checkMasterBean == null) {
				checkMasterBean = new CheckMasterBean();
			}
		}
		return checkMasterBean;
	}

	/**
	 * Lists the eleven counters in a fixed order, one per line. It reads the public fields, so it
	 * shows whatever values callers wrote last.
	 */
	public String getCount() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("接口调用次数\n ").append("[onCreate=")
				.append(onCreateCount).append("\n onResume=")
				.append(onResumeCount).append("\n onPauseCount=")
				.append(onPauseCount).append("\n onStop=").append(onStopCount)
				.append("\n onStart=").append(onStartCount)
				.append("\n onActivityResult=").append(onActivityResultCount)
				.append("\n onConfigurationChanged=")
				.append(onConfigurationChangedCount)
				.append("\n onSaveInstanceState=")
				.append(onSaveInstanceStateCount)
				.append("\n role_type_createrole=")
				.append(role_type_createroleCount)
				.append("\n role_type_levelup=")
				.append(role_type_levelupCount)
				.append("\n role_type_enterserver=")
				.append(role_type_enterserverCount);
		return stringBuffer.toString();
	}

	// 创建
	private boolean onCreate = false;
	// resume
	private boolean onResume = false;
	private boolean onPause = false;
	private boolean onStop = false;
	private boolean onStart = false;
	private boolean onActivityResult = false;
	/**
	 * Shown in toString but not tested by check.
	 */
	private boolean onConfigurationChanged = false;
	/**
	 * Has a getter and a setter but is left out of both check and toString. The same is true of
	 * onRequestPermissionsResult.
	 */
	private boolean onNewIntent = false;
	private boolean onRequestPermissionsResult = false;
	// 是否继承superapplication
	private boolean superApplication = false;
	// 角色上报类型是否已接收
	private boolean role_type_createrole = false;
	private boolean role_type_levelup = false;
	private boolean role_type_enterserver = false;

	/**
	 * Callers set this when the splash screen step is done. check reports it as missing while it
	 * is false.
	 */
	private boolean splashActivity = false;

	/**
	 * Public and mutable. This class never changes them itself, so all counting is done by callers
	 * writing these fields.
	 */
	public int onCreateCount = 0;
	public int onResumeCount = 0;
	public int onPauseCount = 0;
	public int onStopCount = 0;
	public int onStartCount = 0;
	public int onActivityResultCount = 0;
	public int onConfigurationChangedCount = 0;
	public int onSaveInstanceStateCount = 0;
	public int role_type_createroleCount = 0;
	public int role_type_levelupCount = 0;
	public int role_type_enterserverCount = 0;

	public boolean isOnActivityResult() {
		return onActivityResult;
	}

	public boolean isOnConfigurationChanged() {
		return onConfigurationChanged;
	}

	public boolean isOnCreate() {
		return onCreate;
	}

	public boolean isOnNewIntent() {
		return onNewIntent;
	}

	public boolean isOnPause() {
		return onPause;
	}

	public boolean isOnRequestPermissionsResult() {
		return onRequestPermissionsResult;
	}

	public boolean isOnResume() {
		return onResume;
	}

	public boolean isOnStart() {
		return onStart;
	}

	public boolean isOnStop() {
		return onStop;
	}

	public boolean isRole_type_createrole() {
		return role_type_createrole;
	}

	public boolean isRole_type_enterserver() {
		return role_type_enterserver;
	}

	public boolean isRole_type_levelup() {
		return role_type_levelup;
	}

	public boolean isSplashActivity() {
		return splashActivity;
	}

	public boolean isSuperApplication() {
		return superApplication;
	}

	public void setOnActivityResult(boolean onActivityResult) {
		this.onActivityResult = onActivityResult;
	}

	public void setOnConfigurationChanged(boolean onConfigurationChanged) {
		this.onConfigurationChanged = onConfigurationChanged;
	}

	public void setOnCreate(boolean onCreate) {
		this.onCreate = onCreate;
	}

	public void setOnNewIntent(boolean onNewIntent) {
		this.onNewIntent = onNewIntent;
	}

	public void setOnPause(boolean onPause) {
		this.onPause = onPause;
	}

	public void setOnRequestPermissionsResult(boolean onRequestPermissionsResult) {
		this.onRequestPermissionsResult = onRequestPermissionsResult;
	}

	public void setOnResume(boolean onResume) {
		this.onResume = onResume;
	}

	public void setOnStart(boolean onStart) {
		this.onStart = onStart;
	}

	public void setOnStop(boolean onStop) {
		this.onStop = onStop;
	}

	public void setRole_type_createrole(boolean role_type_createrole) {
		this.role_type_createrole = role_type_createrole;
	}

	public void setRole_type_enterserver(boolean role_type_enterserver) {
		this.role_type_enterserver = role_type_enterserver;
	}

	public void setRole_type_levelup(boolean role_type_levelup) {
		this.role_type_levelup = role_type_levelup;
	}

	public void setSplashActivity(boolean splashActivity) {
		this.splashActivity = splashActivity;
	}

	public void setSuperApplication(boolean superApplication) {
		this.superApplication = superApplication;
	}

	@Override
	public String toString() {
		return "CheckMasterBean [onCreate=" + onCreate + ", onResume="
				+ onResume + ", onPause=" + onPause + ", onStop=" + onStop
				+ ", onStart=" + onStart + ", onActivityResult="
				+ onActivityResult + ", onConfigurationChanged="
				+ onConfigurationChanged + ", superApplication="
				+ superApplication + ", role_type_createrole="
				+ role_type_createrole + ", role_type_levelup="
				+ role_type_levelup + ", role_type_enterserver="
				+ role_type_enterserver + ", splashActivity=" + splashActivity
				+ "]";
	}

	/**
	 * Appends one line for each of eleven flags that is still false, in a fixed order. It then
	 * either returns the pass text or adds a closing note. For example, if every flag is true
	 * except onStop, the result is the onStop line followed by the closing note. If all eleven are
	 * true, the message stays empty and the pass text is returned.
	 */
	public String check() {
		String message = "";
		if (!isSplashActivity()) {
			message += "●聚合闪屏(MySplashActivity)未接入,接入方式可以查看文档\n";
		}
		if (!isOnCreate()) {
			message += "●onCreat()方法未接入\n";
		}
		if (!isOnResume()) {
			message += "●OnResume()方法未接入\n";
		}
		if (!isOnPause()) {
			message += "●onPause()方法未接入\n";
		}
		if (!isOnStop()) {
			message += "●onStop()方法未接入\n";
		}
		if (!isOnStart()) {
			message += "●onStart()方法未接入\n";
		}
		if (!isOnActivityResult()) {
			message += "●onActivityResult()方法未接入，或者requestCode、resultCode参数传递不对\n";
		}
		if (!isSuperApplication()) {
			message += "●未继承superApplication,如有特殊原因无法接入,与我方沟通\n";
		}
		if (!isRole_type_createrole()) {
			message += "●暂未接收到角色上报类型:createrole(创建角色),请参考demo\n";
		}
		if (!isRole_type_levelup()) {
			message += "●暂未接收到角色上报类型:levelup(升级),请参考demo\n";
		}
		if (!isRole_type_enterserver()) {
			message += "●暂未接收到角色上报类型:enterserver(进入区服),请参考demo\n";
		}

		// Every appended line holds visible text, so the trimmed message is empty only when no
		// flag was false.
		if (TextUtils.isEmpty(message.trim())) {
			message = "√方法接入完整,检测通过";
		} else {
			message += "如若特殊原因无法接入，或者检测有误，请于技术人员联系。注：角色上报检测需要游戏跑完相对应流程（进入区服、创建角色、升级）";
		}
		return message;
	}

}
