package unnamed;

/**
 * An ad provider, looked up by name through a ProviderFactory.
 */
interface AdProvider {
}
