/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco decodes nothing under Robolectric here): an
 * ImageView that shows the image at its controller's URL, loaded by Picasso.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.squareup.picasso.Picasso;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controller is one that Fresco.newDraweeControllerBuilder() built. */
    public void setController(DraweeController controller) {
        Picasso.with(getContext()).load(((PipelineDraweeController) controller).uri).into(this);
    }
}
