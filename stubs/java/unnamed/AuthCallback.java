/*
 * Stand-in for the sign-in SDK's result callback (the sign-in service is not served here).
 */
package unnamed;

import com.auth0.android.lock.utils.LockException;

public interface AuthCallback {
    void onAuthentication(AuthTokens credentials);

    void onCancelled();

    void onAuthenticationError(LockException error);
}
