/*
 * Callback TimeThread invokes when the running total passes the upload step, before it resets the
 * total.
 */
package com.cyrozo.cyrozo_real.basics.base;

public interface TimeThreadTimeOnLineUploadListener {
    public void run();
}
