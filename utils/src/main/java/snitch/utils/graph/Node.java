package snitch.utils.graph;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A node of a directed graph: its value and the nodes that it has an edge to, each once.
 */
public class Node<T> {
    private final T value;
    private final Set<Node<T>> successors = new LinkedHashSet<>();

    public Node(T value) {
        this.value = value;
    }

    /**
     * Adds the edge from this node to next and returns next, so that edges chain: a.addEdge(b).addEdge(c).
     */
    public Node<T> addEdge(Node<T> next) {
        this.successors.add(next);
        return next;
    }

    public T getValue() {
        return this.value;
    }

    public Set<Node<T>> getSuccessors() {
        return this.successors;
    }
}
