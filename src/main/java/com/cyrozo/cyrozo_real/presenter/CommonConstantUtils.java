/*
 * Holds shared constants: two string keys and the integer code CONSUME.
 */
package com.cyrozo.cyrozo_real.presenter;

public class CommonConstantUtils {

    //SPUtil标志表前缀
    public static final String SP_BOOKID="SP_BOOKID";

    public static final String FIRST_FAIL="FIRST_FAIL";



    //扣款消耗掉的童鞋们
    public static final int CONSUME = 10001;
}
