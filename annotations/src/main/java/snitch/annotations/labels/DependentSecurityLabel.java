package snitch.annotations.labels;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a label type whose LabelParameter fields are set by exactly one constructor taking their
 * types, besides the public empty constructor.
 */
@Target(ElementType.TYPE)
public @interface DependentSecurityLabel {
}
