/*
 * Unchecked base for label check failures; subclasses build the message.
 */
package snitch.processors.exceptions;

public abstract class LabelValidationException extends RuntimeException {
    public LabelValidationException(final String message) {
        super(message);
    }
}
