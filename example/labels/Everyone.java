/*
 * The lowest example label; it flows to Internal and Owned, and through them to Secret.
 */
package labels;

import snitch.annotations.labels.FlowsTo;
import snitch.annotations.labels.SecurityLabel;
import snitch.labels.RuntimeLabel;

@SecurityLabel
@FlowsTo({Internal.class, Owned.class})
public class Everyone implements RuntimeLabel {
}
