package snitch.annotations.labels;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a label type; it needs a public constructor without parameters.
 */
@Target(ElementType.TYPE)
public @interface SecurityLabel {
}
