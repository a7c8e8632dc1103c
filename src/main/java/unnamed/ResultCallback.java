/*
 * Receives a single success flag, such as saveMetrics reporting both commits.
 */
package unnamed;

public interface ResultCallback {
    void onResult(boolean isSuccess);
}
