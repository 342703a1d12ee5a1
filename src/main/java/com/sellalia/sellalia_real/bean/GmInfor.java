/*
 * Plain holder for the current role's values. Every field stays null until its setter is called,
 * and the class does not check any of them.
 */
package com.sellalia.sellalia_real.bean;

/**
 * 当前角色信息，由 GMHelper.parseInfor 从 GameHandle.getRemark() 填充
 */
public class GmInfor {
    /**
     * role_id and cp_role_id are separate fields; each caller must use the one its request
     * expects.
     */
    private String role_id;
    private String server_id;
    private String token;
    private String super_user_id;
    private String game_id;
    private String platform_id;
    private String cp_role_id;
    private String role_name;
    private String server_name;
    /**
     * The level is stored as text, so convert it before comparing: as strings, "9" sorts after
     * "10".
     */
    private String role_level;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuper_user_id() {
        return super_user_id;
    }

    public void setSuper_user_id(String super_user_id) {
        this.super_user_id = super_user_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getCp_role_id() {
        return cp_role_id;
    }

    public void setCp_role_id(String cp_role_id) {
        this.cp_role_id = cp_role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
