/*
 * Two-method callback for a logout prompt: confirm on acceptance, cancel on dismissal.
 */
package com.cyrozo.cyrozo_real.common.listen;

public interface LogoutGameListen {
    public void confirm();
    public void cancel();
}
