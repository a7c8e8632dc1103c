package unnamed;

import android.view.View;

/**
 * A click listener that drops further clicks, on any view, until the click being handled has
 * finished and the main thread has moved on.
 */
public abstract class DebouncingClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
