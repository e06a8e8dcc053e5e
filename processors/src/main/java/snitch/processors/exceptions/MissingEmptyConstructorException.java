/*
 * Unchecked error raised when a label has no empty constructor; the message names only the label.
 */
package snitch.processors.exceptions;

public class MissingEmptyConstructorException extends LabelValidationException {
    public MissingEmptyConstructorException(final String labelName) {
        super("Label <" + labelName + "> is missing an empty constructor. All SecurityLabels must have an empty constructor.");
    }
}
