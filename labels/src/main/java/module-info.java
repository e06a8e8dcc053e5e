/**
 * Needs snitch.utils for the Node type that the generated lattice is built of.
 */
module snitch.labels.dynamic {
    requires snitch.utils;

    exports snitch.labels;
}
