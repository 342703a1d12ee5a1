/*
 * Reports a payment outcome. paySuccess follows a "pay_success" action from the page; payFail
 * follows "pay_fail" or the user confirming that they are leaving.
 */
package com.cyrozo.cyrozo_real.presenter;

public interface PayInterfaceStatus {
    public void paySuccess();
    public void payFail();
}
