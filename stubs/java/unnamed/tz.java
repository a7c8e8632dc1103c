/*
 * Stand-in for Fresco's drawee controller, under the short name the GIF screen uses: the image URL
 * that SimpleDraweeView loads.
 */
package unnamed;

public class tz {
    public final String uri;

    tz(String uri) {
        this.uri = uri;
    }
}
