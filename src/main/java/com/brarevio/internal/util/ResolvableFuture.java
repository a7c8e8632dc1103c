package com.brarevio.internal.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future completed by hand through resolve or reject. The first completion wins, and later ones
 * are ignored.
 */
public class ResolvableFuture<V, E>
    implements Future<V>
{
    private boolean _isCancelled = false;
    private boolean _isResolved = false;

    private V _result;
    private E _error;

    public void resolve(V result)
    {
        if (isDone()) {
            return;
        }

        _result = result;
        _error = null;

        _isResolved = true;

        synchronized (this) {
            notifyAll();
        }
    }

    public void reject(E error)
    {
        if (isDone()) {
            return;
        }

        _result = null;
        _error = error;

        // A rejection also marks the future cancelled. get() then returns null, and the error is
        // read through lastError().
        _isCancelled = true;
        _isResolved = true;

        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public boolean cancel(boolean cancel)
    {
        // Once resolved or rejected, cancel returns false. Otherwise it only sets the flag.
        if (_isResolved) {
            return false;
        }

        _isCancelled = true;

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
    public V get()
        throws InterruptedException, ExecutionException
    {
        // get never throws for a failure; a rejection shows as null with lastError() set.
        if (!isDone()) {
            synchronized (this) {
                wait();
            }
        }

        return _result;
    }

    @Override
    public V get(long timeout, TimeUnit timeUnit)
        throws InterruptedException, ExecutionException, TimeoutException
    {
        if (!isDone()) {
            synchronized (this) {
                wait(timeUnit.toMillis(timeout));
            }
        }

        return _result;
    }

    public E lastError()
    {
        return _error;
    }
}
