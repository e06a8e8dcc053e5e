/*
 * An example dependent label whose two label parameters are set by the constructor taking two
 * Strings, the one matching their types.
 */
package labels;

import snitch.annotations.labels.DependentSecurityLabel;
import snitch.annotations.labels.FlowsTo;
import snitch.annotations.labels.LabelParameter;
import snitch.labels.RuntimeLabel;

/**
 * Data owned by one user of a group.
 */
@DependentSecurityLabel
@FlowsTo(Secret.class)
public class Owned implements RuntimeLabel {
    @LabelParameter
    private final String owner;
    @LabelParameter
    private final String group;

    /**
     * This is the public empty constructor that every label needs; it leaves both parameters null.
     */
    public Owned() {
        this(null, null);
    }

    public Owned(String owner, String group) {
        this.owner = owner;
        this.group = group;
    }
}
