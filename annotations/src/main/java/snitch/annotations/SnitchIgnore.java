package snitch.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Leaves a label type out of the label checks and out of the generated lattice.
 */
@Target(ElementType.TYPE)
public @interface SnitchIgnore {
}
