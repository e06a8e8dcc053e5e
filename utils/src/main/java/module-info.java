/**
 * Exposes the graph package whose Node type the lattice is built of.
 */
module snitch.utils {
    exports snitch.utils.graph;
}
