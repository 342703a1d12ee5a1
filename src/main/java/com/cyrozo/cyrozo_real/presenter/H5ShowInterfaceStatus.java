/*
 * Callback pair reporting whether an H5 view was shown or failed to show.
 */
package com.cyrozo.cyrozo_real.presenter;

public interface H5ShowInterfaceStatus {
    public void H5ShowSuccess();
    public void H5ShowFail();
}
