package unnamed;

/**
 * Makes ads through the ad SDK; it cannot be built without one.
 */
class DefaultAdFactory implements AdFactory {
    private final AdSdk sdk;

    DefaultAdFactory(AdSdk sdk) {
        if (sdk == null) {
            throw new IllegalStateException("No ad SDK is set up");
        }
        this.sdk = sdk;
    }
}
