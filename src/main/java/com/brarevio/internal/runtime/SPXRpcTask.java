/*
 * Future for one RPC message sent through an SPXRuntime. The constructor registers a handler that
 * watches runtime messages carrying the same id, then posts the message. A matching error rejects
 * the task and a matching response resolves it. Resolving, rejecting or finalizing unregisters the
 * handler.
 */
package com.brarevio.internal.runtime;

import com.brarevio.internal.util.ResolvableFuture;
import com.brarevio.v4.exceptions.SPXException;

public class SPXRpcTask
    extends ResolvableFuture<SPXRpc, SPXException>
{
    private final SPXRpc _msg;
    private final SPXRuntime _bridge;
    private SPXRuntime.MessageHandler _messageHandler;

    public SPXRpcTask(SPXRpc msg, SPXRuntime bridge)
    {
        _msg = msg;
        _bridge = bridge;

        _messageHandler = new SPXRuntime.MessageHandler()
        {
            @Override
            public boolean onMessage(SPXRpc msg,
                                     SPXException error)
            {
                // Messages with another id, or a matching message that is neither an error nor a
                // response, return false and leave the task pending.
                if (msg != null && msg.id.equals(_msg.id)) {
                    if (error != null) {
                        reject(error);
                        return true;
                    }
                    if (msg.isResponse()) {
                        resolve(msg);
                        return true;
                    }
                }
                return false;
            }
        };

        // The handler is registered before posting, so a reply that arrives at once still finds
        // it.
        bridge.registerObserver(_messageHandler);
        bridge.postMessage(msg);
    }

    @Override
    protected void finalize()
        throws Throwable
    {
        super.finalize();

        _detachHandler();
    }

    @Override
    public synchronized void resolve(SPXRpc result)
    {
        _detachHandler();

        super.resolve(result);
    }

    @Override
    public synchronized void reject(SPXException error)
    {
        _detachHandler();

        super.reject(error);
    }

    /**
     * Detaches the handler so the runtime stops routing messages to this task.
     */
    private void _detachHandler()
    {
        // The null check lets detach run more than once, for example resolve followed later by
        // finalize.
        if (_messageHandler != null) {
            _bridge.unregisterObserver(_messageHandler);
        }

        _messageHandler = null;
    }
}
