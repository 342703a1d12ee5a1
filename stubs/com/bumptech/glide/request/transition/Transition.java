/*
 * Stand-in for Glide (its package needs androidx libraries that no reachable registry serves): the type only; the
 * project names it in SimpleTarget.onResourceReady and never calls it.
 */
package com.bumptech.glide.request.transition;

/**
 * No methods, unlike Glide's transition(current, adapter).
 */
public interface Transition<R> {
}
