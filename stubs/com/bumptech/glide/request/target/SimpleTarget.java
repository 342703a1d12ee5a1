/*
 * Stand-in for Glide (its package needs androidx libraries that no reachable registry serves): the target an image
 * loader hands a loaded resource to.
 */
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

/**
 * Only the callback here: no size or lifecycle methods.
 */
public abstract class SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);
}
