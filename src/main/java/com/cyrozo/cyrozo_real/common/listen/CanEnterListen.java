/*
 * Callback that reports, through a single boolean, whether entry is allowed.
 */
package com.cyrozo.cyrozo_real.common.listen;

public interface CanEnterListen {
    public void canEnterListen(boolean canEnter);
}
