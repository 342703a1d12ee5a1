/*
 * Callback TimeThread invokes every second while counting is switched on.
 */
package com.cyrozo.cyrozo_real.basics.base;

public interface TimeThreadListener {
    public void run();
}
