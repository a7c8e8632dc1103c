package unnamed;

/**
 * Delivers a typed value, or a failure's message with its code.
 */
public interface Listener<T> {
    void onEvent(final String message, final int code);
    void onValue(final T value);
}
