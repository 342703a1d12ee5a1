/*
 * Holds one eagerly created instance. Both getInstance overloads return it and ignore the Context,
 * and register leaves the view untouched.
 */
package com.sellalia.sellalia_real.util.adaptation;

import android.content.Context;
import android.view.View;

/**
 * 屏幕适配。GM 的布局用 dp/sp 编写，系统已按屏幕密度缩放，register 不再改动视图。
 */
public class UIUtils {
    private static final UIUtils instance = new UIUtils();

    public static UIUtils getInstance() {
        return instance;
    }

    public static UIUtils getInstance(Context context) {
        return instance;
    }

    public void register(View view) {
    }
}
