/*
 * Callbacks for a fragment being hidden or shown, each passing a BaseFragment.
 */
package unnamed;

public interface FragmentCallback {
    public void onFragmentHidden(BaseFragment fragment);
    public void onFragmentShown(BaseFragment fragment);
}
