package unnamed;

/**
 * Reports errors that the ad code recovers from.
 */
class ErrorReporter {
    static void report(Exception ex) {
        WindfallLog.logException(ex);
    }
}
