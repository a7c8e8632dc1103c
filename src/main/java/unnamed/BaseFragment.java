/*
 * Common superclass for the app's fragments; it adds only a no-argument constructor.
 */
package unnamed;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment() {
    }
}
