/*
 * Stand-in for Google Play services (not served by a reachable registry): the connection result code the project reads.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
