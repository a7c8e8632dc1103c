package unnamed;

/**
 * One activity's ad manager; started once when it is created.
 */
interface ManagedAdManager {
    void start();
}
