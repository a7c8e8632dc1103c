/*
 * Stand-in for butterknife.OnClick, written bare in this code as well as with an id. The
 * hand-written *_ViewBinding classes attach the listeners; this only marks the methods.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value() default {};
}
