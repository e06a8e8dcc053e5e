/**
 * Exposes the annotation packages: the ignore marker and the label annotations.
 */
module snitch.annotations {
    exports snitch.annotations;
    exports snitch.annotations.labels;
}
