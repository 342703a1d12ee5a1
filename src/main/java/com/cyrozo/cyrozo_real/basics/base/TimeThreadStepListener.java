/*
 * Callback given the day's online seconds after every configured number of foreground seconds.
 */
package com.cyrozo.cyrozo_real.basics.base;

public interface TimeThreadStepListener {
    public void run(int diayTime);
}
