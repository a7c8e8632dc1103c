/*
 * Future completed by hand: resolve stores a value, reject stores an error and cancel marks it
 * cancelled. get blocks on the object's monitor until one of these has happened, and resolve and
 * reject do nothing once the future is done. get never throws ExecutionException; a rejected or
 * cancelled future yields null, and the error is read through lastError.
 */
package com.brarevio.internal.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResolvableFuture<V, E>
    implements Future<V>
{
    /**
     * These are volatile because isDone and isCancelled read them without holding the lock.
     */
    private volatile boolean _isCancelled = false;
    private volatile boolean _isResolved = false;

    private V _result;
    private E _error;

    public synchronized void resolve(V result)
    {
        if (isDone()) {
            return;
        }

        _result = result;
        _error = null;

        _isResolved = true;

        notifyAll();
    }

    public synchronized void reject(E error)
    {
        if (isDone()) {
            return;
        }

        _result = null;
        _error = error;

        // Rejection also marks the future cancelled, so isCancelled is true for rejected futures
        // as well as cancelled ones.
        _isCancelled = true;
        _isResolved = true;

        notifyAll();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning)
    {
        // Once resolved or rejected, cancel returns false. Otherwise it sets the flag and wakes
        // any waiting get, which then returns null.
        if (_isResolved) {
            return false;
        }

        _isCancelled = true;
        notifyAll();

        return true;
    }

    @Override
    public boolean isCancelled()
    {
        return _isCancelled;
    }

    @Override
    public boolean isDone()
    {
        return _isResolved || _isCancelled;
    }

    @Override
    public synchronized V get()
        throws InterruptedException, ExecutionException
    {
        // The loop re-checks after every wakeup; notifyAll in resolve, reject and cancel ends the
        // wait.
        while (!isDone()) {
            wait();
        }

        return _result;
    }

    /**
     * Like get, but throws TimeoutException when the future is not done within the timeout.
     */
    @Override
    public synchronized V get(long timeout, TimeUnit timeUnit)
        throws InterruptedException, ExecutionException, TimeoutException
    {
        // An absolute deadline makes each wakeup wait only the time remaining: with a 2 s timeout
        // and a wakeup after 0.5 s, it waits 1.5 s more.
        long deadline = System.nanoTime() + timeUnit.toNanos(timeout);
        while (!isDone()) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }

        return _result;
    }

    public E lastError()
    {
        return _error;
    }
}
