package unnamed;

/**
 * DebouncingClickListener under the name some bindings use.
 */
public abstract class ViewClickListener extends DebouncingClickListener {
}
