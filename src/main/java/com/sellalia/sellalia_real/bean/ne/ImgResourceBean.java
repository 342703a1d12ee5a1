/*
 * Read-only pair filled by JSON parsing; a field the parser does not set stays null.
 */
package com.sellalia.sellalia_real.bean.ne;

/**
 * 弹窗图片资源：下载地址和保存时用的名字（保存为 <resourceName>.png）
 */
public class ImgResourceBean {
    private String resourcePath;
    private String resourceName;

    public String getResourcePath() {
        return resourcePath;
    }

    public String getResourceName() {
        return resourceName;
    }
}
