/*
 * Walks the generated lattice breadth-first from its bottom node and prints each node once, with
 * the nodes that it flows to. The printed set keeps a node that is reached along several paths
 * from being printed again. Bottom and top hold no label class, so name tells them apart by
 * comparing the node with bottom.
 */
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import snitch.labels.RuntimeLabel;
import snitch.lattice.Lattice;
import snitch.utils.graph.Node;

/**
 * Prints the lattice that the generated class builds: each label, from bottom to top, with the
 * labels that it flows to.
 */
public class Main {
    public static void main(String[] args) {
        Node<Class<? extends RuntimeLabel>> bottom = Lattice.init();
        Set<Node<Class<? extends RuntimeLabel>>> printed = new HashSet<>();
        ArrayDeque<Node<Class<? extends RuntimeLabel>>> queue = new ArrayDeque<>(Set.of(bottom));
        while (!queue.isEmpty()) {
            Node<Class<? extends RuntimeLabel>> node = queue.poll();
            // add returns false for a node already printed, as happens for a label reached both
            // from bottom and from a label that flows to it.
            if (!printed.add(node)) continue;
            System.out.println(name(node, bottom) + " flows to: " + node.getSuccessors().stream()
                    .map(n -> name(n, bottom))
                    .collect(Collectors.joining(", ")));
            queue.addAll(node.getSuccessors());
        }
    }

    private static String name(Node<Class<? extends RuntimeLabel>> node, Node<Class<? extends RuntimeLabel>> bottom) {
        // Any node with a null value other than bottom is named top.
        if (node.getValue() != null) return node.getValue().getSimpleName();
        return node == bottom ? "bottom" : "top";
    }
}
