/*
 * Looks up an AdProvider by its provider name.
 */
package unnamed;

public interface ProviderFactory {
    AdProvider getProvider(String providerName);
}
