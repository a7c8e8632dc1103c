/*
 * Stand-in for the sign-in SDK's callback base class (the sign-in service is not served here).
 */
package unnamed;

public abstract class AuthCallbackAdapter implements AuthCallback {
}
