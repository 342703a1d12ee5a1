/*
 * Stand-in for Glide (not served by a reachable registry): the type only; the project names it in
 * SimpleTarget.onResourceReady and never calls it.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
