/*
 * Runnable that logs shutdown, releases the owner's worker and clears that field; the worker must
 * be non-null when it runs.
 */
package unnamed;

class ShutdownRunner implements Runnable {
    final AdController owner;

    ShutdownRunner(AdController adc) {
        owner = adc;
    }

    @Override
    public void run() {
        owner.log("Shutting down.");
        owner.worker.release();
        owner.worker = null;
    }
}
