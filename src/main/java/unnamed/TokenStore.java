/*
 * Keeps one token string under a single preferences key through SharedPrefsStore. Clearing writes
 * null under that key, and loading wraps whatever string is stored in a new AuthTokens.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the signed-in user's token in the app's preferences.
 */
public class TokenStore {
    private static final String TOKEN_KEY = "windfall_auth_token";

    public static void saveTokens(Context context, AuthTokens tokens) {
        SharedPrefsStore.putString(context, TOKEN_KEY, tokens.getToken());
    }

    public static AuthTokens loadTokens(Context context) {
        return new AuthTokens(SharedPrefsStore.getString(context, TOKEN_KEY));
    }

    public static void clearTokens(Context context) {
        SharedPrefsStore.putString(context, TOKEN_KEY, null);
    }
}
