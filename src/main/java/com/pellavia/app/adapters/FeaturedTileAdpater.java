/*
 * Supplies featured tile rows for a list, each showing an upper-cased title, a subtitle and a
 * background image that Picasso loads from the tile's image URI. getView reuses row views through
 * the ViewHolder stored in each view's tag, then fills the views from the tile at that position.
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
import com.pellavia.app.models.FeaturedTileTask;
import com.squareup.picasso.Picasso;

import java.util.List;

import unnamed.AdListAdapter;

public class FeaturedTileAdpater extends ArrayAdapter<FeaturedTileTask> implements AdListAdapter {

    private LayoutInflater inflater;
    private Context context;

    public FeaturedTileAdpater(Activity context, List<FeaturedTileTask> adOffers) {
        super(context, R.layout.row_featured_tile, adOffers);
        this.context = context;
        this.inflater = context.getLayoutInflater();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FeaturedTileTask tile = this.getItem(position);

        FeaturedTileAdpater.ViewHolder information = null;
        // A reused row keeps the holder set in its tag when it was first inflated, so view lookups
        // happen once per view.
        if(convertView != null) {
            information = (FeaturedTileAdpater.ViewHolder)convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.row_featured_tile, parent, false);
            information = new FeaturedTileAdpater.ViewHolder(convertView);
            convertView.setTag(information);
        }

        // For a null item the row is returned without setting text or image.
        if(tile != null) {
            String taskTitle = tile.getTitle();
            if(taskTitle != null) {
                information.title.setText(taskTitle.toUpperCase());
            }

            information.subtitle.setText(tile.getDisplaySubtitle());

            // Picasso shows the placeholder until the image arrives, so a recycled row does not
            // keep showing another tile's picture while loading.
            Picasso.with(context)
                    .load(tile.getImageUri())
                    .placeholder(R.mipmap.ic_tile_placeholder)
                    .into(information.backgroundImageView);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle) TextView subtitle;
        @BindView(R.id.tile_image) ImageView backgroundImageView;
        @BindView(R.id.tile_flag) TextView flagLabel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
