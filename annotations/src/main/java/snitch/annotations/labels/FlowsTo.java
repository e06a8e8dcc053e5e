package snitch.annotations.labels;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The labels that the marked label flows to in the lattice; a label without it flows to the top.
 */
@Target(ElementType.TYPE)
public @interface FlowsTo {
    Class<?>[] value();
}
