/*
 * Stand-in for Google Play services tasks (not served by a reachable registry): a finished task holding either its
 * result or the exception it failed with.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Throws the failure when it is an X; any other failure comes wrapped in an IllegalStateException. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (exception == null) {
            return result;
        }
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        // The real Task throws RuntimeExecutionException here.
        throw new IllegalStateException(exception);
    }
}
