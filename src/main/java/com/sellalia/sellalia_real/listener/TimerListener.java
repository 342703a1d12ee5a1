/*
 * A single no-argument callback, updateTime(), for timer updates.
 */
package com.sellalia.sellalia_real.listener;

/**
 *描述：定时器监听
 */

public interface TimerListener {
    void updateTime();

}
