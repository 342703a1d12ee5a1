/*
 * Holds one role report, with all values kept as strings: server id and name, role id, name and
 * level, balance, experience, VIP level, guild name, power and role_type. It also has an int
 * request_count. toString renders the values as labelled lines for display.
 */
package com.cyrozo.cyrozo_real.common.bean;

public class GameInfor {
	/**
	 * The three role_type values. CheckMasterBean and ActivityCheckManager each keep a value named
	 * after each of these types.
	 */
	public static final String CREAT_ROLE = "createrole";
	public static final String ENTERSERVER = "enterserver";
	public static final String LEVELUP = "levelup";
    private String service_id;
    private String service_name;
    private String role_id;
    private String role_name;
    private String role_level;
    /**
     * Optional fields start with defaults (empty text, "0" or "1"), so they are not null if never
     * set. Server, role id, name, level and time start as null.
     */
    private String describe="";
    private String money="0";
    private String experience="1";
    private String role_time;
    private String vip="1";
    private String partyName="";
    private String power_value="0";
    /**
     * Empty until set. The setter accepts any string, not only the three constants above.
     */
    private String role_type="";
    public String getDescribe() {
        return describe;
    }
    public String getExperience() {
        return experience;
    }
    public String getMoney() {
        return money;
    }
    public String getPartyName() {
        return partyName;
    }
    public String getPower_value() {
        return power_value;
    }
    /**
     * Reads the public field declared at the end of the class.
     */
    public int getRequest_count() {
        return request_count;
    }
    public String getRole_id() {
        return role_id;
    }
    public String getRole_level() {
        return role_level;
    }
    public String getRole_name() {
        return role_name;
    }
    public String getRole_time() {
        return role_time;
    }

	public String getRole_type() {
		return role_type;
	}
	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public String getService_id() {
        return service_id;
    }
    public String getService_name() {
        return service_name;
    }
    public String getVip() {
        return vip;
    }
    public void setDescribe(String describe) {
        this.describe = describe;
    }
    public void setExperience(String experence) {
        this.experience = experence;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
    public void setPower_value(String power_value) {
        this.power_value = power_value;
    }
    public void setRequest_count(int request_count) {
        this.request_count = request_count;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
    public void setRole_time(String role_time) {
        this.role_time = role_time;
    }
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
    public void setVip(String vip) {
        this.vip = vip;
    }
    @Override
    public String toString() {
        // Unset fields print as the word null. request_count is not included.
        return "区服id=" + service_id + "\n区服名=" + service_name + "\n发行角色id(并非cp角色id)="
                + role_id + "\n角色名=" + role_name + "\n角色等级=" + role_level
                + "\n角色描述=" + describe + "\n角色余额(充值货币)=" + money + "\n角色经验="
                + experience + "\n角色信息变化时间=" + role_time + "\n角色VIP等级=" + vip
                + "\n公会名=" + partyName + "\n战斗力=" + power_value + "\n上报类型="
				+ role_type;
    }

	/**
	 * Public, so it can be changed without the setter. It starts at 0.
	 */
	public int request_count;

}
