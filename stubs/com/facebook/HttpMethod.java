/*
 * Stand-in for the Facebook SDK (not served by a reachable registry): the method of a Graph request.
 */
package com.facebook;

public enum HttpMethod {
    GET
}
