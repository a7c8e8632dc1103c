/*
 * Stand-in for Fresco's entry point: newDraweeControllerBuilder starts the controller chain the GIF
 * screen uses. See SimpleDraweeView.
 */
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
