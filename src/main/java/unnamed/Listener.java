package unnamed;

/**
 * Delivers an event type with a response code, or a typed value.
 */
public interface Listener<T> {
    void onEvent(final String eventType, final int responseCode);
    void onValue(final T value);
}
