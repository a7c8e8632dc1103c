/*
 * Shows a list of account option strings, one row each, with a title and an icon picked from the
 * option text. getView reuses a row view when the list hands one back, keeping its ViewHolder in
 * the view's tag. It then sets the title and gets the icon's drawable id from getIconResource.
 */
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

import com.pellavia.app.R;

import java.util.List;

public class AccountOptionsAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * The Activity supplies both the context and the inflater used to create new rows.
     */
    public AccountOptionsAdapter(Activity context, List<String> options) {
        super(context, R.layout.row_account_option, options);
        this.context = context;
        this.inflater = context.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String option = getItem(position);

        ViewHolder information = null;
        // A reused row already carries the ViewHolder set when it was inflated, so its views are
        // not looked up again.
        if (convertView != null) {
            information = (ViewHolder)convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.row_account_option, parent, false);
            information = new ViewHolder(convertView);
            convertView.setTag(information);
        }

        information.title.setText(option);
        information.optionIcon.setImageDrawable(this.getContext().getResources().getDrawable(this.getIconResource(option)));

        return convertView;
    }

    /**
     * Maps an option label to a drawable by exact, case-sensitive match; for example "help", or
     * any label not listed, falls through to the default icon.
     */
    private int getIconResource(String option) {
        switch (option) {
            case "Help":
                return R.drawable.ic_option_help;
            case "Withdrawal History":
                return R.drawable.ic_option_withdrawal_history;
            case "Edit Account":
                return R.drawable.ic_option_edit_account;
            case "Edit Payment Methods":
                return R.drawable.ic_option_payment_methods;
        }

        return R.drawable.ic_option_default;
    }

    static class ViewHolder {
        @BindView(R.id.option_title) TextView title;
        @BindView(R.id.option_icon) ImageView optionIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
