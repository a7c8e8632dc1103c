/*
 * Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco), under the short
 * name the GIF screen uses: a() is newDraweeControllerBuilder. See SimpleDraweeView.
 */
package unnamed;

public class tr {
    public static tt a() {
        return new tt();
    }
}
