/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the method of a Graph request.
 */
package com.facebook;

/**
 * Lacks POST, DELETE.
 */
public enum HttpMethod {
    GET
}
