/*
 * Carries one user's game, server, role, device and app identity, with plain accessors and a
 * toString that prints every field. The field names match the keys getUserCallBackData writes,
 * though that method fills a JSONObject directly.
 */
package com.cyrozo.cyrozo_real.presenter;

public class PayBaseRequest {

    /**
     * Both ids are Integer objects, so they can be null; toString then prints "null" for them.
     */
    private Integer gameId;
    private Integer platformId;
    private String serviceId;
    private String serviceName;
    private String userId;
    private String userName;
    private String roleIdPublish;
    private String roleId;
    private String roleName;
    private String packageName;
    private String devicesInfo;
    private String sdkVersion;
    private String deviceName;
    private String osType;
    private String systemVersion;
    /**
     * The signature and token sit in plain fields, and toString includes both.
     */
    private String MD5;
    private String token;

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

    public void setMD5(String MD5) {
        this.MD5 = MD5;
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

    /**
     * Single quotes go around string fields only. Null strings print as 'null', which looks the
     * same as the text "null".
     */
    @Override
    public String toString() {
        return "PayBaseRequest{" +
                "gameId=" + gameId +
                ", platformId=" + platformId +
                ", serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", roleIdPublish='" + roleIdPublish + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", devicesInfo='" + devicesInfo + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", osType='" + osType + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", MD5='" + MD5 + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
