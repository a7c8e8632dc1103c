/*
 * Stand-in for org.angmarch.views.NiceSpinner (a drop-down picker library, not on Maven Central),
 * with the three calls this app makes: the selected entry shows as the text; a tap opens the
 * entries in a drop-down list, and picking another one selects it and calls the listener.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> entries = new ArrayList<>();
    private int selectedIndex = -1;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        // Beyond what TextView itself reads, attrs is ignored here, so custom attributes such as
        // the arrow tint take no effect and no drop-down arrow is drawn, unlike the library's
        // spinner.
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> dataset) {
        entries.clear();
        entries.addAll(dataset);
        setSelectedIndex(dataset.isEmpty() ? -1 : 0);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position >= 0 && position < entries.size() ? position : -1;
        setText(selectedIndex >= 0 ? String.valueOf(entries.get(selectedIndex)) : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showDropDown() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, entries));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (position != selectedIndex) {
                    setSelectedIndex(position);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            }
        });
        popup.show();
    }
}
