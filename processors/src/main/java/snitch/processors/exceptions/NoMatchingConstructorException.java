/*
 * Unchecked error for a label where no constructor matches; the message carries only the label
 * name.
 */
package snitch.processors.exceptions;

public class NoMatchingConstructorException extends LabelValidationException {
    public NoMatchingConstructorException(final String labelName) {
        super("Label " + labelName + " has no matching constructors.");
    }
}
