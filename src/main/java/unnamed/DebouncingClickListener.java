package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debounced click listener (doClick; a second click is dropped until the first has
 * been handled) under the name the bindings use.
 */
public abstract class DebouncingClickListener extends DebouncingOnClickListener {
}
