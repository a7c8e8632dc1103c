package com.pellavia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Adapter for the account options list. Each option string is shown with an icon picked by its
 * label, and a ViewHolder kept in the row's tag lets recycled rows skip the child lookups.
 */
public class AccountOptionsAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private Context context;

    public AccountOptionsAdapter(Activity context, List<String> options) {
        super(context, 2131361819, options);
        this.context = context;
        this.inflater = context.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String option = getItem(position);

        ViewHolder information = null;
        // A recycled row already carries its ViewHolder in its tag, so binding only runs when a
        // new row is inflated.
        if (convertView != null) {
            information = (ViewHolder)convertView.getTag();
        } else {
            convertView = this.inflater.inflate(2131361819, parent, false);
            information = new ViewHolder(convertView);
            convertView.setTag(information);
        }

        information.title.setText(option);
        information.optionIcon.setImageDrawable(this.getContext().getResources().getDrawable(this.getIconResource(option)));

        return convertView;
    }

    /**
     * Labels must match exactly, including case, and any other label falls back to the default
     * icon. The option must not be null, because switching on a null String throws
     * NullPointerException.
     */
    private int getIconResource(String option) {
        switch (option) {
            case "Help":
                return 2131165417;
            case "Withdrawal History":
                return 2131165418;
            case "Edit Account":
                return 2131165424;
            case "Edit Payment Methods":
                return 2131165427;
        }

        return 2131165302;
    }

    static class ViewHolder {
        @BindView(2131232311) TextView title;
        @BindView(2131232310) ImageView optionIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
