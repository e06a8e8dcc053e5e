/*
 * The most restrictive example label; without FlowsTo it flows to top.
 */
package labels;

import snitch.annotations.labels.SecurityLabel;
import snitch.labels.RuntimeLabel;

@SecurityLabel
public class Secret implements RuntimeLabel {
}
