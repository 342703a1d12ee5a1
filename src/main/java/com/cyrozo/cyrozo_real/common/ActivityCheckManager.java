/*
 * Holds int values for most of the lifecycle callbacks declared in ActivityManage, one for each of
 * the three role report types, and a canEnter value. Each value has a plain getter and setter.
 * Every value starts at 0 and changes only when a caller uses its setter. The class does no
 * counting, checking or locking of its own, so callers decide whether a value is a count, a flag
 * or a code. Each instance keeps its own separate state.
 */
package com.cyrozo.cyrozo_real.common;

/**
 * Activity周期回调检测管理
 */
public class ActivityCheckManager {
	//创建
	private int activity_creat = 0;
	private int activity_start = 0;
	private int activity_restart = 0;
	private int activity_resume = 0;
	private int activity_pause = 0;
	private int activity_stop = 0;
	private int activity_Result = 0;
	private int activity_newIntent = 0;
	private int activity_configurationChanged = 0;
	private int activity_RequestPermissionsResult = 0;

	/**
	 * Role report values, named after the createrole, levelup and enterserver strings that
	 * GameInfor defines for role_type.
	 */
	private int role_type_createrole = 0;
	private int role_type_levelup = 0;
	private int role_type_enterserver = 0;

	//是否可以进入游戏
	private int canEnter = 0;
	
	public int getActivity_RequestPermissionsResult() {
		return activity_RequestPermissionsResult;
	}
	public int getActivity_Result() {
		return activity_Result;
	}
	public int getActivity_configurationChanged() {
		return activity_configurationChanged;
	}
	public int getActivity_creat() {
		return activity_creat;
	}
	public int getActivity_newIntent() {
		return activity_newIntent;
	}
	public int getActivity_pause() {
		return activity_pause;
	}
	public int getActivity_restart() {
		return activity_restart;
	}
	public int getActivity_resume() {
		return activity_resume;
	}
	public int getActivity_start() {
		return activity_start;
	}
	public int getActivity_stop() {
		return activity_stop;
	}
	public int getCanEnter() {
		return canEnter;
	}
	public int getRole_type_createrole() {
		return role_type_createrole;
	}
	public int getRole_type_enterserver() {
		return role_type_enterserver;
	}
	public int getRole_type_levelup() {
		return role_type_levelup;
	}
	public void setActivity_RequestPermissionsResult(int activity_RequestPermissionsResult) {
		this.activity_RequestPermissionsResult = activity_RequestPermissionsResult;
	}
	public void setActivity_Result(int activity_Result) {
		this.activity_Result = activity_Result;
	}
	public void setActivity_configurationChanged(int activity_configurationChanged) {
		this.activity_configurationChanged = activity_configurationChanged;
	}
	public void setActivity_creat(int activity_creat) {
		this.activity_creat = activity_creat;
	}
	public void setActivity_newIntent(int activity_newIntent) {
		this.activity_newIntent = activity_newIntent;
	}
	public void setActivity_pause(int activity_pause) {
		this.activity_pause = activity_pause;
	}
	public void setActivity_restart(int activity_restart) {
		this.activity_restart = activity_restart;
	}
	public void setActivity_resume(int activity_resume) {
		this.activity_resume = activity_resume;
	}
	public void setActivity_start(int activity_start) {
		this.activity_start = activity_start;
	}
	public void setActivity_stop(int activity_stop) {
		this.activity_stop = activity_stop;
	}
	/**
	 * Stored as an int, not a boolean, so callers may use values other than 0 and 1. No range is
	 * enforced.
	 */
	public void setCanEnter(int canEnter) {
		this.canEnter = canEnter;
	}
	public void setRole_type_createrole(int role_type_createrole) {
		this.role_type_createrole = role_type_createrole;
	}
	public void setRole_type_enterserver(int role_type_enterserver) {
		this.role_type_enterserver = role_type_enterserver;
	}
	public void setRole_type_levelup(int role_type_levelup) {
		this.role_type_levelup = role_type_levelup;
	}

}
