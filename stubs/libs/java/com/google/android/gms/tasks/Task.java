// Stand-in for Task of Google Play services (play-services-tasks), written for this project: a task that has failed.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final Exception failure;

    public Task(Exception failure) {
        this.failure = failure;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        // Play services throws RuntimeExecutionException here.
        throw new IllegalStateException(failure);
    }
}
