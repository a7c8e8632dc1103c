/*
 * Stand-in for Fresco's drawee controller: the image URL that SimpleDraweeView loads.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeController implements DraweeController {
    public final String uri;

    PipelineDraweeController(String uri) {
        this.uri = uri;
    }
}
