package com.sellalia.sellalia_real.constant;

/**
 * 游戏里面需要处理的各种功能
 */
public enum FunctionType {
    // GM商城
    GMStore,
    // 资源商城
    ResourcesStore,
    // 特惠折扣礼包
    SuperDiscount;
}
