/*
 * Carries the common parameters of a request: app package, game and platform ids, account user
 * name and id, token, SDK version, an MD5 value, role and server details, and device details. It
 * is a plain holder with a getter and a setter per field and no validation. Every field stays null
 * until it is set.
 */
package com.cyrozo.cyrozo_real.common;

/**
 * 基础参数
 */
public class BasePopRequest {
	//应用包名
	private String packageName;
	//游戏唯一标识
	private Integer gameId;
	/**
	 * gameId and platformId are Integer, not int, so they can be null when unset. Unboxing a null
	 * one into an int throws.
	 */
	private Integer platformId;
	//对应第三方账号的用户名
	private String userName;
	//超级账号的用户唯一id
	private String userId;
	 private String token;
	 private String sdkVersion;
	 private String MD5;
	private String roleName;
	private String deviceName;
	private String systemVersion;
	private String osType;
	/**
	 * Server id and name are strings here. GameInfor keeps the same details as service_id and
	 * service_name.
	 */
	private String serviceId;
	 private String serviceName;
	 private String roleId;
	/**
	 * A second role identifier kept beside roleId. Nothing in this class ties the two together.
	 */
	private String roleIdPublish;
	 private String devicesInfo;
	
	public String getDeviceName() {
		return deviceName;
	}
	public String getDevicesInfo() {
		return devicesInfo;
	}
	public Integer getGameId() {
		return gameId;
	}
	public String getMD5() {
		return MD5;
	}
	public String getOsType() {
		return osType;
	}
	public String getPackageName() {
		return packageName;
	}
	public Integer getPlatformId() {
		return platformId;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleIdPublish() {
		return roleIdPublish;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public String getServiceId() {
		return serviceId;
	}
	public String getServiceName() {
		return serviceName;
	}
	public String getSystemVersion() {
		return systemVersion;
	}
	public String getToken() {
		return token;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDevicesInfo(String devicesInfo) {
		this.devicesInfo = devicesInfo;
	}
	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}
	public void setMD5(String mD5) {
		// Assigns without this because the parameter mD5 differs in case from the field MD5.
		MD5 = mD5;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleIdPublish(String roleIdPublish) {
		this.roleIdPublish = roleIdPublish;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
