/*
 * Stand-in for the sign-in SDK's account settings (the sign-in service is not served here): the
 * client id and domain the app is registered under.
 */
package unnamed;

import android.util.Log;

public class AuthConfig {
    final String clientId;
    final String domain;
    boolean loggingEnabled;

    public AuthConfig(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    void log(String message) {
        if (loggingEnabled) {
            Log.d("AuthLock", clientId + "@" + domain + ": " + message);
        }
    }
}
