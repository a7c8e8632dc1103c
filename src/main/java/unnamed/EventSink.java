package unnamed;

/**
 * Receives ad events.
 */
interface EventSink {
}
