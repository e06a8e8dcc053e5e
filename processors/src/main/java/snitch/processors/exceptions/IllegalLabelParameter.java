/*
 * Unchecked error reporting that a named field of a named label is not final.
 */
package snitch.processors.exceptions;

public class IllegalLabelParameter extends LabelValidationException {
    public IllegalLabelParameter(final String field, final String labelName) {
        super("Field <" + field + "> in label <" + labelName + "> is not final.");
    }
}
