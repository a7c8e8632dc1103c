/*
 * Stand-in for Fresco's drawee controller builder: the image URL and the autoplay setting, built
 * into a controller. See SimpleDraweeView.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private String uri;

    public PipelineDraweeControllerBuilder setUri(String uri) {
        this.uri = uri;
        return this;
    }

    /** Picasso shows an animated image's first frame, so there is no animation to start. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(uri);
    }
}
