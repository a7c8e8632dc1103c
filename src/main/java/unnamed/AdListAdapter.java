/*
 * Marker interface: a ListAdapter type with no members of its own.
 */
package unnamed;

import android.widget.ListAdapter;

public interface AdListAdapter extends ListAdapter {}
