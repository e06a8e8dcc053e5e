package snitch.labels;

/**
 * The type that every label class implements, so that the generated lattice can hold its class.
 */
public interface RuntimeLabel {
}
