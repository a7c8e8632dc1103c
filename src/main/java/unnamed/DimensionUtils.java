package unnamed;

import com.felipecsl.asymmetricgridview.library.Utils;

/**
 * The grid library's dimension helpers (dpToPx) under the name the offer wall uses.
 */
public class DimensionUtils extends Utils {
}
