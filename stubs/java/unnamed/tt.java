/*
 * Stand-in for Fresco's drawee controller builder, under the short name the GIF screen uses:
 * a(String) is setUri, a(boolean) setAutoPlayAnimations, k() build. See SimpleDraweeView.
 */
package unnamed;

public class tt {
    private String uri;

    public tt a(String uri) {
        this.uri = uri;
        return this;
    }

    /** Picasso shows an animated image's first frame, so there is no animation to start. */
    public tt a(boolean autoPlayAnimations) {
        return this;
    }

    public tz k() {
        return new tz(uri);
    }
}
