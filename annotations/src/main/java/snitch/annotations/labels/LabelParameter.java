package snitch.annotations.labels;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a final field of a DependentSecurityLabel as one of its parameters.
 */
@Target(ElementType.FIELD)
public @interface LabelParameter {
}
