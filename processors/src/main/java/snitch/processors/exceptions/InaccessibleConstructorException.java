package snitch.processors.exceptions;

/**
 * InaccessibleConstructorException signals that a label's constructor is not accessible
 * (the constructor is not public).
 */
public class InaccessibleConstructorException extends LabelValidationException {
    /**
     * Both arguments are concatenated into the message as given, so a null appears as "null".
     */
    public InaccessibleConstructorException(final String ctor, final String labelName) {
        super("The constructor <" + ctor + "> for label <" + labelName + "> is not accessible. It must be public!");
    }
}
