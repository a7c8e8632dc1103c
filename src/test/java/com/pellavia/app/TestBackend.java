package com.pellavia.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.AdNetworkMetrics;
import unnamed.AppDataCache;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.User;

import unnamed.AuthTokens;
import unnamed.Listener;
import unnamed.RequestStrategyFactory;
import unnamed.TokenStore;
import unnamed.YuMeAdWrapper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in in this JVM, at the address the app's api_base_url setting names, and
 * gives each test a fresh start: the stand-in back to its seed and the app's process-wide caches
 * dropped, as after a restart.
 */
public class TestBackend extends ExternalResource {
    private static BackendServer server;

    @Override
    protected void before() throws IOException {
        if (server == null) {
            server = new BackendServer(port(), new File("stubs/backend"));
        }
        server.reset();
        restartApp();
    }

    static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    /**
     * Drops the app's singletons, as a new process would; what they saved stays saved.
     */
    public static void restartApp() {
        ReflectionHelpers.setStaticField(AppDataCache.class, "instance", null);
        ReflectionHelpers.setStaticField(RequestStrategyFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(AdNetworkMetrics.class, "instance", null);
        ReflectionHelpers.setStaticField(YuMeAdWrapper.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Stops the stand-in for the body, as if the server were out of reach, then starts it again.
     */
    public static void whileStopped(Runnable body) throws IOException {
        server.stop();
        try {
            body.run();
        } finally {
            server = new BackendServer(port(), new File("stubs/backend"));
        }
    }

    /**
     * Signs in as the player that the token names (a new one for a new token) and waits until the
     * app has fetched the player.
     */
    public static void signIn(String token) {
        TokenStore.saveTokens(RuntimeEnvironment.getApplication(), new AuthTokens(token));
        Answer<User> failure = new Answer<>();
        AppDataCache.getInstance().fetchUser(failure);
        idleUntil(() -> AppDataCache.getInstance().isLoggedIn() || failure.arrived);
        if (failure.arrived) {
            fail("sign-in failed: " + failure.message + " (" + failure.code + ")");
        }
    }

    /**
     * Like idleUntil, moving the main looper's clock on by a step each time: layout, image loading
     * and the screens' own delays need the clock.
     */
    public static void advanceUntil(Duration step, Callable<Boolean> condition) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.call();
        });
    }

    /**
     * Takes the device offline, where the ad networks have no fill; the backend stays reachable.
     */
    public static void noAdFills() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Has the backend answer the ad configuration with this network order for the placement
     * ("RewardedVideo", "PreRoll" or "StaticInterstitial") until the next test.
     */
    public static void adNetworkOrder(String placement, String... networks) {
        JsonArray order = new JsonArray();
        for (String network : networks) {
            order.add(network);
        }
        JsonObject seed = ReflectionHelpers.getField(server, "seed");
        seed.getAsJsonObject("adConfig").getAsJsonObject("AdNetworkOrder").add(placement, order);
    }

    /**
     * Saves a PayPal method for the signed-in player, as the backend answers it.
     */
    public static PaymentMethod savePayPal(String email) {
        PaymentMethod payPal = AppDataCache.getInstance().copyPaymentMethod("PayPal");
        payPal.setAccountFirstName("Ada");
        payPal.setAccountLastName("Byron");
        payPal.setAccountEmail(email);
        Answer<PaymentMethod> saved = new Answer<>();
        AppDataCache.getInstance().addPaymentMethod(payPal, saved);
        return saved.await().value;
    }

    /**
     * Passes the value through a Parcel, as an Intent between screens does.
     */
    public static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Keeps what a call answered: its value, or its error message and code.
     */
    public static class Answer<T> implements Listener<T> {
        public volatile boolean arrived;
        public T value;
        public String message;
        public int code;

        @Override
        public void onValue(T value) {
            this.value = value;
            arrived = true;
        }

        @Override
        public void onEvent(String message, int code) {
            this.message = message;
            this.code = code;
            arrived = true;
        }

        /**
         * Waits for the answer.
         */
        public Answer<T> await() {
            idleUntil(() -> arrived);
            return this;
        }
    }

    /**
     * Runs the main looper, where the backend's answers arrive, until the condition holds (at
     * most twenty seconds).
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for the backend");
                }
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
