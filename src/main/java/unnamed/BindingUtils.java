package unnamed;

/**
 * The view lookups of ViewUtils under the name some bindings use.
 */
public class BindingUtils extends ViewUtils {
}
