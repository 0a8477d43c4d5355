/*
 * Stand-in for struct.StructField of the JavaStruct library (not on Maven Central).
 */
package struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field JavaStruct packs; fields are packed by ascending order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StructField {
    int order();
}
