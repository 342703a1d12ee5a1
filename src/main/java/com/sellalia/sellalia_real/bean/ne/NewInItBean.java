/*
 * Data holder pairing a list of strings with a list of MenuListDTO entries, each entry carrying
 * one int and three string values. There is no logic: setters store the given lists by reference
 * and getters hand the same objects back, null until set.
 */
package com.sellalia.sellalia_real.bean.ne;

import java.util.List;

public class NewInItBean {

    private List<String> level_list;
    private List<MenuListDTO> menu_list;

    public List<String> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<String> level_list) {
        this.level_list = level_list;
    }

    public List<MenuListDTO> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(List<MenuListDTO> menu_list) {
        this.menu_list = menu_list;
    }

    /**
     * Static nested entry type used as the element of menu_list.
     */
    public static class MenuListDTO {

        /**
         * The only numeric field of the entry; reads 0 if never set.
         */
        private int extend_time;
        private String menu_id;
        /**
         * first_times and refresh_times are kept as Strings, so any use as numbers needs parsing
         * by the caller, and they read null when unset.
         */
        private String first_times;
        private String refresh_times;

        public String getRefresh_times() {
            return refresh_times;
        }

        public void setRefresh_times(String refresh_times) {
            this.refresh_times = refresh_times;
        }

        public int getExtend_time() {
            return extend_time;
        }

        public void setExtend_time(int extend_time) {
            this.extend_time = extend_time;
        }

        public String getMenu_id() {
            return menu_id;
        }

        public void setMenu_id(String menu_id) {
            this.menu_id = menu_id;
        }

        public String getFirst_times() {
            return first_times;
        }

        public void setFirst_times(String first_times) {
            this.first_times = first_times;
        }
    }
}
