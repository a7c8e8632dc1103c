/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco decodes nothing under Robolectric here): an
 * ImageView that shows the image at its controller's URL, loaded by Picasso.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import unnamed.tz;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(tz controller) {
        Picasso.with(getContext()).load(controller.uri).into(this);
    }
}
