/*
 * Runtime-retained field annotation holding one string key, empty by default, which reflection can
 * read from annotated fields.
 */
package app.sda.airtabv2.Utils.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataKey {
    public String key() default "";
}
