package unnamed;

/**
 * Owns the network ad handler that plays its ads; ShutdownRunner releases it.
 */
class AdController {
    NetworkAdHandler worker;

    void log(String message) {
        WindfallLog.logDebug("AdController - " + message);
    }
}
