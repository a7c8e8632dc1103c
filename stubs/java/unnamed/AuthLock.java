/*
 * Stand-in for the sign-in SDK's lock (the sign-in service is not served here). newIntent opens a
 * plain sign-in screen, AuthLockActivity; its outcome comes back through a local broadcast to the
 * callback given to the builder, until onDestroy. A successful sign-in hands over AuthTokens whose
 * token is an unsigned JWT naming the e-mail address ("sub" and "email" claims), which the backend
 * stand-in knows its player by.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.auth0.android.lock.utils.LockException;

public class AuthLock {
    static final String ACTION_RESULT = "unnamed.AuthLock.RESULT";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUBTITLE = "subtitle";
    static final String EXTRA_SIGN_UP = "signUp";
    static final String EXTRA_CLOSABLE = "closable";

    private final Builder options;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                options.config.log("signed in");
                options.callback.onAuthentication(new AuthTokens(intent.getStringExtra(EXTRA_TOKEN)));
            } else if (intent.hasExtra(EXTRA_ERROR)) {
                options.config.log("sign-in failed");
                options.callback.onAuthenticationError(new LockException(intent.getStringExtra(EXTRA_ERROR)));
            } else {
                options.callback.onCancelled();
            }
        }
    };

    private AuthLock(Builder options, Context context) {
        this.options = options;
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_RESULT));
    }

    public static Builder newBuilder(AuthConfig config, AuthCallback callback) {
        return new Builder(config, callback);
    }

    public Intent newIntent(Context context) {
        return new Intent(context, AuthLockActivity.class)
                .putExtra(EXTRA_TITLE, options.title)
                .putExtra(EXTRA_SUBTITLE, options.subtitle)
                .putExtra(EXTRA_SIGN_UP, options.signUpEnabled && options.initialScreen == 1)
                .putExtra(EXTRA_CLOSABLE, options.closable);
    }

    public void onDestroy(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * The lock's options. Scope, scheme, audience and keep-password only matter to the real
     * service; the screen shows the title and subtitle, and opens on sign-up (screen 1) when
     * sign-up is enabled.
     */
    public static class Builder {
        final AuthConfig config;
        final AuthCallback callback;
        String title;
        String subtitle;
        boolean closable;
        boolean signUpEnabled;
        int initialScreen;

        Builder(AuthConfig config, AuthCallback callback) {
            this.config = config;
            this.callback = callback;
        }

        public Builder withScope(String scope) {
            return this;
        }

        public Builder withScheme(String scheme) {
            return this;
        }

        public Builder withAudience(String audience) {
            return this;
        }

        public Builder setKeepPassword(boolean keepPassword) {
            return this;
        }

        public Builder setClosable(boolean closable) {
            this.closable = closable;
            return this;
        }

        public Builder setSignUpEnabled(boolean signUpEnabled) {
            this.signUpEnabled = signUpEnabled;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setInitialScreen(int screen) {
            this.initialScreen = screen;
            return this;
        }

        public AuthLock build(Context context) {
            return new AuthLock(this, context);
        }
    }
}
