/*
 * Tests two ways the SDK internals wait for results. The first is NetworkRequest retries against a
 * local JDK HttpServer that fails a set number of times. The second is SPXRpcTask futures that are
 * completed by messages from an SPXRuntime. The HTTP test counts attempts through onPrepare to pin
 * how many tries a request makes before it returns its value or null. The RPC tests use runtimes
 * that record handlers and posted messages and never answer on their own. Replies are delivered by
 * hand to check which reply completes a task, that handlers are let go, and that waits end on
 * timeout or cancel.
 */
package com.brarevio.internal;

import android.app.Activity;

import com.brarevio.internal.core.NetworkRequest;
import com.brarevio.internal.runtime.SPXRpc;
import com.brarevio.internal.runtime.SPXRpcTask;
import com.brarevio.internal.runtime.SPXRuntime;
import com.brarevio.v4.exceptions.SPXException;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The SDK's two ways of waiting for an answer: HTTP requests with retries and runtime calls. */
@RunWith(RobolectricTestRunner.class)
public class SpotXCallsTest {

    /** Answers 503 to the first {@code failures} requests, then "ok". */
    private static HttpServer server(final int failures) throws IOException {
        // The counter is shared across every request to this server, so its value decides which
        // requests fail.
        final AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the OS pick a free port, which the tests read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // With failures = 2, requests 1 and 2 get 503 and request 3 gets 200.
            boolean fail = calls.incrementAndGet() <= failures;
            // The length 2 matches the two bytes of "ok", which are written on failures too, so
            // every answer has the same body.
            exchange.sendResponseHeaders(fail ? 503 : 200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Counts preparations and returns the first whitespace-separated token of the response body.
     */
    private static class TextRequest extends NetworkRequest<String> {
        final String url;
        int attempts;

        TextRequest(SPXContext context, String url) {
            super(context);
            this.url = url;
        }

        /**
         * Expected to run once per attempt, which makes attempts the number of tries.
         */
        @Override protected void onPrepare() { attempts++; }
        @Override protected String onCreateURL() { return url; }
        @Override protected void onRequest(HttpURLConnection connection) {}
        @Override protected String onResponse(HttpURLConnection connection) throws IOException {
            try (InputStream in = connection.getInputStream()) {
                return new Scanner(in).next();
            }
        }
    }

    @Test
    public void networkRequestRetriesUpToTheSettingThenGivesNull() throws Exception {
        SPXContext context = new DefaultSPXContext(Robolectric.buildActivity(Activity.class).setup().get());
        HttpServer server = server(2);
        String url = "http://localhost:" + server.getAddress().getPort() + "/ads";
        try {
            TextRequest request = new TextRequest(context, url);
            // Two 503s come before the success. Run through the network manager, the request
            // answers "ok" on its third attempt, so the default setting allows at least three
            // tries.
            assertEquals("ok", context.getNetworkManager().execute(request).get());
            assertEquals(3, request.attempts);

            // A new server that fails five times outlasts a retry setting of 2.
            server.stop(0);
            server = server(5);
            // commit writes synchronously, so the request built next already reads the new retry
            // count.
            context.getSettings().edit().putInt("network_request.retry", 2).commit();
            request = new TextRequest(context, "http://localhost:" + server.getAddress().getPort() + "/ads");
            // call() runs on this thread. After both attempts get 503 it returns null instead of
            // throwing.
            assertNull(request.call());
            assertEquals(2, request.attempts);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rpcTaskResolvesOnlyOnTheReplyToItsOwnCall() throws Exception {
        final List<SPXRuntime.MessageHandler> handlers = new ArrayList<>();
        final List<SPXRpc> posted = new ArrayList<>();
        // Records registrations and posted messages and never replies on its own, so the test
        // decides which reply arrives and when.
        SPXRuntime runtime = new SPXRuntime() {
            @Override public void registerObserver(MessageHandler handler) { handlers.add(handler); }
            @Override public void unregisterObserver(MessageHandler handler) { handlers.remove(handler); }
            @Override public void postMessage(SPXRpc message) { posted.add(message); }
        };

        SPXRpc call = new SPXRpc("loadAds", new JSONObject());
        // Building the task registers one handler and posts the call immediately, as the next two
        // lines check.
        SPXRpcTask task = new SPXRpcTask(call, runtime);
        assertSame(call, posted.get(0));
        SPXRuntime.MessageHandler handler = handlers.get(0);

        // A reply to a different call with the same method name is refused and leaves the task
        // pending, so matching goes by the call itself, not by its name.
        assertFalse(handler.onMessage(new SPXRpc("loadAds", new JSONObject()).reply(new JSONObject()), null));
        assertFalse(task.isDone());

        SPXRpc reply = call.reply(new JSONObject().put("ads", "[]"));
        // The reply to this call is accepted. get() then returns it without blocking, and the
        // handler is already removed.
        assertTrue(handler.onMessage(reply, null));
        assertSame(reply, task.get());
        assertTrue(handlers.isEmpty());

        // Its handler is at index 0 again because the first one was removed, and its call is
        // posted at index 1.
        SPXRpcTask failing = new SPXRpcTask(new SPXRpc("loadConfig", new JSONObject()), runtime);
        SPXException error = new SPXException("no runtime", null);
        // A reply that arrives with an error completes the task with a null result and keeps the
        // error for lastError().
        handlers.get(0).onMessage(posted.get(1).reply(null), error);
        assertNull(failing.get());
        assertSame(error, failing.lastError());
        assertTrue("a failed call lets go of its handler", handlers.isEmpty());
    }

    @Test
    public void anRpcTaskWaitEndsOnCancelAndTimesOutWithoutAReply() throws Exception {
        // Registers nothing and drops every message, so no reply can ever arrive.
        SPXRuntime silent = new SPXRuntime() {
            @Override public void registerObserver(MessageHandler handler) {}
            @Override public void unregisterObserver(MessageHandler handler) {}
            @Override public void postMessage(SPXRpc message) {}
        };
        SPXRpcTask unanswered = new SPXRpcTask(new SPXRpc("loadAds", new JSONObject()), silent);
        try {
            // A 50 ms bounded wait with no reply must end in TimeoutException.
            unanswered.get(50, TimeUnit.MILLISECONDS);
            fail("no reply within the timeout");
        } catch (TimeoutException expected) {
        }

        // An unbounded get on another thread blocks until something finishes the task.
        Thread waiting = new Thread(() -> {
            try {
                unanswered.get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        waiting.start();
        // The pause lets the thread reach get() before the cancel, so the check covers waking a
        // wait that is already blocked.
        Thread.sleep(100);
        // Per the Future contract, cancel returns true only for a task that was not already done
        // or cancelled.
        assertTrue(unanswered.cancel(true));
        // The join is bounded at 5 s, so if cancel fails to end the wait the test fails on the
        // assertion instead of hanging.
        waiting.join(5000);
        assertFalse("cancel wakes the waiting get", waiting.isAlive());
    }
}
