/*
 * Controls one network's requests: start, availability, success or failure reports, and close.
 */
package unnamed;

public interface AdNetworkController {
    void start();
    boolean isAvailable();
    void requestSucceeded();
    void requestFailed();
    void close();
}
