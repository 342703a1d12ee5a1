/*
 * Holds one pending flag per dialog type. Setters raise or cancel a flag, and getNextDialogType
 * drains them one per call in a fixed order, so only that order decides which dialog comes next,
 * not when each flag was set.
 */
package com.sellalia.sellalia_real.bean;

import com.sellalia.sellalia_real.util.Constant;

/**
 * 弹窗控制类：Config.addDialogIndex 设置待弹的类型，GMHelper.showDialog 每秒取一个
 */
public class DialogControllerBean {
    private boolean showLuckDialog; // 1 幸运礼包
    private boolean showWXSC;       // 20 弹幕礼包
    private boolean showBug;        // 15 bug抽奖
    private boolean showDice;       // 19 掷子
    private boolean showCZLB;       // 18 成长礼包
    private boolean showXGLB;       // 7 限购礼包
    private boolean showXSLB;       // 2 新手礼包
    private boolean showKAKAO;      // 23 kakao

    /**
     * Passing false to any setter cancels a pending dialog before it is taken.
     */
    public void setShowLuckDialog(boolean showLuckDialog) {
        this.showLuckDialog = showLuckDialog;
    }

    public void setShowWXSC(boolean showWXSC) {
        this.showWXSC = showWXSC;
    }

    public void setShowBug(boolean showBug) {
        this.showBug = showBug;
    }

    public void setShowDice(boolean showDice) {
        this.showDice = showDice;
    }

    public void setShowCZLB(boolean showCZLB) {
        this.showCZLB = showCZLB;
    }

    public void setShowXGLB(boolean showXGLB) {
        this.showXGLB = showXGLB;
    }

    public void setShowXSLB(boolean showXSLB) {
        this.showXSLB = showXSLB;
    }

    public void setShowKAKAO(boolean showKAKAO) {
        this.showKAKAO = showKAKAO;
    }

    /**
     * 按 1, 20, 15, 19, 18, 7, 2, 23 的顺序取第一个待弹的类型并清掉它，没有则返回 -1。
     * 清掉后同一类型只弹一次，直到再次被 addDialogIndex 设置。
     */
    public int getNextDialogType() {
        // Example: with showBug and showKAKAO set, successive calls return MENU_BUG_ID, then
        // MENU_KAKAO_1_ID, then -1. Setting a flag again while others wait does not move it ahead
        // of them.
        if (showLuckDialog) {
            showLuckDialog = false;
            return Constant.MENU_LUCK_PACKAGE_ID;
        }
        if (showWXSC) {
            showWXSC = false;
            return Constant.MENU_WXSC_ID;
        }
        if (showBug) {
            showBug = false;
            return Constant.MENU_BUG_ID;
        }
        if (showDice) {
            showDice = false;
            // This branch returns a literal instead of a Constant, so changing this type's id
            // means editing it here.
            return 19;
        }
        if (showCZLB) {
            showCZLB = false;
            return Constant.MENU_CZLB_ID;
        }
        if (showXGLB) {
            showXGLB = false;
            return Constant.MENU_XGLB_ID;
        }
        if (showXSLB) {
            showXSLB = false;
            return Constant.MENU_XSLB_ID;
        }
        if (showKAKAO) {
            showKAKAO = false;
            return Constant.MENU_KAKAO_1_ID;
        }
        return -1;
    }
}
