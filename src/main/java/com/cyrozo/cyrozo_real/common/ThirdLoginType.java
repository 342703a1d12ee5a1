/*
 * An annotation holding string codes for third-party login types. Its fields are implicitly public
 * static final.
 */
package com.cyrozo.cyrozo_real.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 第三方登录类型: other、google、one store、naver
 */
@Retention(RetentionPolicy.CLASS)
public @interface ThirdLoginType {
    final String GOOGLE = "1";
    final String ONESTORE = "2";
    final String NAVER = "3";
    final String OTHER = "0";
}
