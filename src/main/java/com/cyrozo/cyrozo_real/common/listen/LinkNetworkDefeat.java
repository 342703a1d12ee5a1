/*
 * Callback for the outcome of a network link. The string constants it defines describe failure,
 * success and no network.
 */
package com.cyrozo.cyrozo_real.common.listen;

public interface LinkNetworkDefeat {
    public final static String DEFEAT="_defeat";
    public final static String SUCCESS="_success";
    public final static String NOT_NETWORK="_not_network";
    public void defeat(String defeatType);

}
