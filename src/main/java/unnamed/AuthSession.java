package unnamed;

/**
 * AuthTokens as TokenStore reads them back; the token is null when nobody is signed in.
 */
public class AuthSession extends AuthTokens {
    public AuthSession(String token) {
        super(token);
    }
}
