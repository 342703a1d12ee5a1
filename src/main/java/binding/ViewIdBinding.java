/*
 * A field annotation kept at run time so BaseActivity.onCreate can read it by reflection; id is a
 * resource entry name, and is_click defaults to false.
 */
package binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view field bound by BaseActivity: the view of this id name, and with is_click the activity gets its clicks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewIdBinding {
    String id();

    boolean is_click() default false;
}
