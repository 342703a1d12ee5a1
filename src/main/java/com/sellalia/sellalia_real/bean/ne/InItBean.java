/*
 * Plain data holder with no logic: the outer bean stores an int, a list of strings and a nested
 * TimeBean, and every getter returns the stored value or reference as is. Callers fill it through
 * the setters and read it back through the getters. Nothing is validated or copied, so unset lists
 * and the nested bean stay null until a setter is called.
 */
package com.sellalia.sellalia_real.bean.ne;

import java.util.List;

public class InItBean {
    private int luck_get;
    private TimeBean time;
    /**
     * Null until setMenu_list is called; the setter keeps the caller's list object, so later
     * changes to that list show through getMenu_list.
     */
    private List<String> menu_list;

    public int getLuck_get() {
        return luck_get;
    }

    public void setLuck_get(int luck_get) {
        this.luck_get = luck_get;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public List<String> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(List<String> menu_list) {
        this.menu_list = menu_list;
    }

    /**
     * Static nested class, so it can be created without an InItBean instance. It holds a group of
     * int values and one list, read and written only through its accessors.
     */
    public static class TimeBean {

        /**
         * Unset int fields here read 0, unlike the four status fields below, which start at 1.
         */
        private int bug_time;
        private int luck_time;
        private int day_time;
        private int active_time;
        private int shop_time;
        /**
         * Null by default; callers must check for null before iterating.
         */
        private List<String> level_list;
        /**
         * The four *_win_status fields are initialised to 1, so a TimeBean created without calling
         * their setters reports 1 for each of them, not 0.
         */
        private int bug_win_status=1;
        private int level_win_status=1;
        private int timeshop_win_status=1;
        private int luck_win_status=1;
        private int online_time_report;

        private int time_shop_refresh;

        public int getBug_win_status() {
            return bug_win_status;
        }

        public void setBug_win_status(int bug_win_status) {
            this.bug_win_status = bug_win_status;
        }

        public int getLevel_win_status() {
            return level_win_status;
        }

        public void setLevel_win_status(int level_win_status) {
            this.level_win_status = level_win_status;
        }

        public int getTimeshop_win_status() {
            return timeshop_win_status;
        }

        public void setTimeshop_win_status(int timeshop_win_status) {
            this.timeshop_win_status = timeshop_win_status;
        }

        public int getLuck_win_status() {
            return luck_win_status;
        }

        public void setLuck_win_status(int luck_win_status) {
            this.luck_win_status = luck_win_status;
        }

        public int getOnline_time_report() {
            return online_time_report;
        }

        public void setOnline_time_report(int online_time_report) {
            this.online_time_report = online_time_report;
        }

        public int getTime_shop_refresh() {
            return time_shop_refresh;
        }

        public void setTime_shop_refresh(int time_shop_refresh) {
            this.time_shop_refresh = time_shop_refresh;
        }

        public int getBug_time() {
            return bug_time;
        }

        public void setBug_time(int bug_time) {
            this.bug_time = bug_time;
        }

        public int getLuck_time() {
            return luck_time;
        }

        public void setLuck_time(int luck_time) {
            this.luck_time = luck_time;
        }

        public int getDay_time() {
            return day_time;
        }

        public void setDay_time(int day_time) {
            this.day_time = day_time;
        }

        public int getActive_time() {
            return active_time;
        }

        public void setActive_time(int active_time) {
            this.active_time = active_time;
        }

        public int getShop_time() {
            return shop_time;
        }

        public void setShop_time(int shop_time) {
            this.shop_time = shop_time;
        }

        public List<String> getLevel_list() {
            return level_list;
        }

        public void setLevel_list(List<String> level_list) {
            this.level_list = level_list;
        }
    }
}
