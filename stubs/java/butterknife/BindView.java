/*
 * Stand-in for butterknife.BindView (the served annotation requires a value; this code also writes
 * it bare). The bindings are the hand-written *_ViewBinding classes; this only marks the fields.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value() default 0;
}
