package unnamed;

/**
 * The event sink of an activity's ad manager.
 */
class ActivityEventSink implements EventSink {
}
