package com.sellalia.sellalia_real.bean;

import com.cyrozo.cyrozo_real.common.GmShowPayThreeBean;

/**
 * SDK 支付成功的返回，与 GmShowPayThreeBean 同一结构（data.superOrderId）
 */
public class GmPayThreeBean extends GmShowPayThreeBean {
}
