/*
 * Joins two strings with +, so a null argument becomes the text "null".
 */
package com.cyrozo.cyrozo_real.common.bean;

public abstract class TextConcat {
    public static String concat(String textA, String textB) {
        return textA + textB;
    }

}
