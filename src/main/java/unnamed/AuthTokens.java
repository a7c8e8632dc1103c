package unnamed;

/**
 * The token that sign-in hands over and that each backend call carries. Read back from TokenStore
 * with nobody signed in, the token is null.
 */
public class AuthTokens {
    private final String token;

    public AuthTokens(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
