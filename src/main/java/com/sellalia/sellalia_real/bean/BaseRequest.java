package com.sellalia.sellalia_real.bean;

import com.cyrozo.cyrozo_real.common.BasePopRequest;

/**
 * 商城页面的用户基础参数，与 SDK 的 BasePopRequest 同一结构
 */
public class BaseRequest extends BasePopRequest {
}
