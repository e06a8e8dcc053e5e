/*
 * Unchecked error for a label with more than one matching constructor, named without brackets.
 */
package snitch.processors.exceptions;

public class MultipleMatchingConstructorsException extends LabelValidationException {
    public MultipleMatchingConstructorsException(final String labelName) {
        super("Label " + labelName + " has multiple matching constructors.");
    }
}
