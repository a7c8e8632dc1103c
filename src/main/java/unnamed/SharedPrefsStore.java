package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper methods for reading and saving fields to the preference manager as compound objects
 */
public class SharedPrefsStore {
    /**
     * A null context or empty key returns null rather than throwing.
     */
    public static String getString(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        SharedPreferences preferencesManager = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        return preferencesManager != null ? preferencesManager.getString(key, null) : null;
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences preferencesManager = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (preferencesManager != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferencesManager.edit();
            // A null value removes the key, per the SharedPreferences editor contract.
            editor.putString(key, value);
            // commit writes synchronously and reports success, blocking the calling thread until
            // the write is done.
            return editor.commit();
        }

        return false;
    }

    /**
     * Unlike getString, a null context here throws NullPointerException, and the tag is passed
     * through unchecked.
     */
    public static boolean getBoolean(Context context, String tag, boolean defaultValue) {
        SharedPreferences preferencesManager = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        return preferencesManager != null ? preferencesManager.getBoolean(tag, defaultValue) : defaultValue;
    }

    public static boolean putBoolean(Context context, String tag, boolean value) {
        SharedPreferences preferencesManager = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        if (preferencesManager != null) {
            SharedPreferences.Editor editor = preferencesManager.edit();
            editor.putBoolean(tag, value);
            return editor.commit();
        }

        return false;
    }

    /**
     * Saves the provided user to the shared preference store.<br>
     *
     * @param context Context
     * @param user    to model
     */
    public static void saveCurrentUser(Context context, User user) {
        // Uses the plain Gson without CalendarDate adapters, and getCurrentUser reads it back with
        // the same configuration.
        String userJson = GsonFactory.getGson().toJson(user);
        putString(context.getApplicationContext(), "windfall_current_user", userJson);
    }

    /**
     * Gets the cached active user. <br>
     *
     * @param context Context
     * @return User object representing the cached user.
     */
    public static User getCurrentUser(Context context) {
        String userJson = getString(context.getApplicationContext(), "windfall_current_user");
        // Absent or empty stored text means no cached user, which is returned as null.
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        // Malformed stored JSON makes fromJson throw JsonSyntaxException to the caller.
        return GsonFactory.getGson().fromJson(userJson, User.class);
    }

    /**
     * Saves the provided balance to the shared preference store.
     *
     * @param context Context
     * @param amount  Amount object to model.
     */
    public static void saveCurrentBalance(Context context, TotalAmount amount) {
        String amountJson = GsonFactory.getGson().toJson(amount);
        putString(context.getApplicationContext(), "windfall_current_balance", amountJson);
    }


    /**
     * Gets cached balance. <br>
     *
     * @param context Context
     * @return Amount object containing the cached balance information.
     */
    public static TotalAmount getCurrentBalance(Context context) {
        String amountJson = getString(context.getApplicationContext(), "windfall_current_balance");
        if (TextUtils.isEmpty(amountJson)) {
            return null;
        }
        return GsonFactory.getGson().fromJson(amountJson, TotalAmount.class);
    }

    /**
     * Saves the provided games to the shared preference store.<br>
     *
     * @param context Context
     * @param gamesResponse to model
     */
    public static void saveGames(Context context, GamesResponse gamesResponse) {
        String gamesJson = GsonFactory.getGson().toJson(gamesResponse);
        putString(context.getApplicationContext(), "windfall_games", gamesJson);
    }

    /**
     * Gets the cached games. <br>
     *
     * @param context Context
     * @return GamesResponse object representing the cached games.
     */
    public static GamesResponse getGames(Context context) {
        String gamesJson = getString(context.getApplicationContext(), "windfall_games");
        if (TextUtils.isEmpty(gamesJson)) {
            return null;
        }
        return GsonFactory.getGson().fromJson(gamesJson, GamesResponse.class);
    }

    /**
     * Saves the watched playlist items to the shared preference store.<br>
     *
     * @param context Context
     * @param watchedPlaylistItems to model
     */
    public static void saveWatchedPlaylistItems(Context context, HashMap<String, WatchedVideo> watchedPlaylistItems) {
        String itemsJson = GsonFactory.getGson().toJson(watchedPlaylistItems);
        putString(context.getApplicationContext(), "windfall_watched_playlist_items", itemsJson);
    }

    /**
     * Gets the cached watched playlist items. <br>
     *
     * @param context Context
     * @return HashMap<String, WatchedVideo> object that includes the cached watched items.
     */
    public static HashMap<String, WatchedVideo> getWatchedPlaylistItems(Context context) {
        String itemsJson = getString(context.getApplicationContext(), "windfall_watched_playlist_items");
        if (TextUtils.isEmpty(itemsJson)) {
            // Missing data gives a new empty map instead of null, unlike the user, balance and
            // games getters.
            return new HashMap<String, WatchedVideo>();
        }
        // The TypeToken keeps the generic arguments. With HashMap.class the values would come back
        // as Gson's own map type, not WatchedVideo.
        java.lang.reflect.Type type = new TypeToken<HashMap<String, WatchedVideo>>() {
        }.getType();

        return GsonFactory.getGson().fromJson(itemsJson, type);
    }

    /**
     * Saves the provided {@link PaymentMethod}s to the shared preference store.<br>
     *
     * @param context Context
     * @param paymentMethods List containing {@link PaymentMethod}s to model
     */
    public static void savePaymentMethods(Context context, List<PaymentMethod> paymentMethods) {
        String methodsJson = GsonFactory.getGson().toJson(paymentMethods);
        putString(context.getApplicationContext(), "windfall_payment_methods", methodsJson);
    }

    /**
     * Gets the cached payment methods. <br>
     *
     * @param context Context
     * @return List<PaymentMethod> object that includes the cached payment methods.
     */
    public static List<PaymentMethod> getPaymentMethods(Context context) {
        String methodsJson = getString(context.getApplicationContext(), "windfall_payment_methods");
        if (TextUtils.isEmpty(methodsJson)) {
            return new ArrayList<PaymentMethod>();
        }
        java.lang.reflect.Type type = new TypeToken<List<PaymentMethod>>() {
        }.getType();

        return GsonFactory.getGson().fromJson(methodsJson, type);
    }

    /**
     * Flag that indicates the app was log-ed in at some point in the past. It does not indicate the
     * current login state
     *
     * @param context Context
     */
    public static void setPreviouslyLoggedIn(Context context) {
        // This only ever sets the flag to true, and nothing in this class clears it.
        putBoolean(context, "windfall_previously_logged_in", true);
    }

    /**
     * The boxed value comes from a primitive getter with a default, so it is never null.
     */
    public static Boolean wasPreviouslyLoggedIn(Context context) {
        return SharedPrefsStore.getBoolean(context, "windfall_previously_logged_in", false);
    }

    public static void saveLastNetworkMetricsSent(Context context, MetricsPayload payload) {
        // Metrics payloads use the adapter-configured Gson, so any reader needs
        // getGsonWithAdapters as well.
        SharedPrefsStore.putString(context, "windfall_last_device_network_metrics_sent", GsonFactory.getGsonWithAdapters().toJson(payload));
    }

    public static void saveLastNetworkMetricsQueued(Context context, MetricsPayload payload) {
        SharedPrefsStore.putString(context, "windfall_last_device_network_metrics_queued", GsonFactory.getGsonWithAdapters().toJson(payload));
    }

    /**
     * The caller picks the key, so several session lists can be stored side by side. Reads must
     * use the same key.
     */
    public static void saveMetricsList(Context context, List<Session> sessionList, String prefsKey) {
        String json = GsonFactory.getGsonWithAdapters().toJson(sessionList);
        SharedPrefsStore.putString(context, prefsKey, json);
    }

    public static List<Session> getMetricsList(Context context, String prefsKey) {
        String metricsJson = SharedPrefsStore.getString(context, prefsKey);
        if (TextUtils.isEmpty(metricsJson)) {
            return new ArrayList<Session>();
        }
        Type type = new TypeToken<List<Session>>() {
        }.getType();
        // Uses the same adapter-configured Gson as saveMetricsList, so both sides agree on the
        // CalendarDate format.
        return GsonFactory.getGsonWithAdapters().fromJson(metricsJson, type);
    }

    public static void saveTrendingGifs(Context context, List<GifImage> gifs) {
        SharedPrefsStore.putString(context, "windfall_trending_gifs", GsonFactory.getGson().toJson(gifs));
    }

    public static List<GifImage> getTrendingGifs(Context context) {
        String gifsJsonList = SharedPrefsStore.getString(context, "windfall_trending_gifs");
        if (TextUtils.isEmpty(gifsJsonList)) {
            // Missing data yields an empty list rather than null.
            return new ArrayList<GifImage>();
        }
        Type type = new TypeToken<List<GifImage>>() {
        }.getType();
        return GsonFactory.getGson().fromJson(gifsJsonList, type);
    }

    public static void saveAdConfiguration(Context context, AdNetworkConfig config) {
        SharedPrefsStore.putString(context, "windfall_ad_configuration", GsonFactory.getGson().toJson(config));
    }

    public static AdNetworkConfig getAdConfiguration(Context context) {
        String configJson = SharedPrefsStore.getString(context, "windfall_ad_configuration");
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        // AdNetworkConfig is not generic, so this TypeToken is equivalent to passing
        // AdNetworkConfig.class.
        Type type = new TypeToken<AdNetworkConfig>() {
        }.getType();
        return GsonFactory.getGson().fromJson(configJson, type);
    }
}
