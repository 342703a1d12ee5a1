/*
 * Holds two string values and a status with no logic; fields start null and are returned exactly
 * as they were set.
 */
package com.sellalia.sellalia_real.bean.ne;

public class OnLineBean {

    private String kakao_time;
    private String menu_id;
    /**
     * Boxed Integer, so it can be null; unboxing a null result of getIs_status into an int throws
     * NullPointerException.
     */
    private Integer is_status;

    public String getKakao_time() {
        return kakao_time;
    }

    public void setKakao_time(String kakao_time) {
        this.kakao_time = kakao_time;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public Integer getIs_status() {
        return is_status;
    }

    public void setIs_status(Integer is_status) {
        this.is_status = is_status;
    }
}
