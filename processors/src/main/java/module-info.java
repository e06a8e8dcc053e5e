/**
 * Declares the annotation processor module and exports the processor classes and their exception
 * types.
 */
module snitch.label.processors {
    requires java.compiler;
    requires snitch.utils;
    requires snitch.annotations;
    requires snitch.labels.dynamic;

    exports snitch.processors;
    exports snitch.processors.exceptions;
}
