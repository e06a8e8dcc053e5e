/*
 * An example label between Everyone and Secret, flowing only to Secret.
 */
package labels;

import snitch.annotations.labels.FlowsTo;
import snitch.annotations.labels.SecurityLabel;
import snitch.labels.RuntimeLabel;

@SecurityLabel
@FlowsTo(Secret.class)
public class Internal implements RuntimeLabel {
}
