/*
 * Callback for a property request, passing a result string on success or on failure.
 */
package com.sellalia.sellalia_real.listener;

/**
 *描述：获取属性回调
 */

public interface GetPropListener {
    void getPropSuccess(String result);
    void getPropFail(String result);
}
