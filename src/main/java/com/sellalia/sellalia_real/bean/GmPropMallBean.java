package com.sellalia.sellalia_real.bean;

import com.cyrozo.cyrozo_real.common.GmShowPropMallBean;

/**
 * propMall 接口的返回，与 GmShowPropMallBean 同一结构（data.coin, data.sum）
 */
public class GmPropMallBean extends GmShowPropMallBean {
}
