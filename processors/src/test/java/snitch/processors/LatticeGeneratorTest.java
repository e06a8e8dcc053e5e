/*
 * Compiles sets of label classes, then loads the generated lattice class from the output directory
 * and checks its edges, or checks that a cycle stops the compilation. edges reads the graph only
 * two levels deep: bottom's successors, then each label's successors. This is enough because each
 * label in the expected list has an edge from bottom.
 */
package snitch.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import snitch.labels.MetaLattice;
import snitch.utils.graph.Node;

class LatticeGeneratorTest extends LabelCompilation {
    @Test
    void generatedLatticeHasTheFlowsToEdges() throws Exception {
        // Low waits for Mid, which waits for Upper: the chain needs more than one pass.
        assertTrue(compile(
                "@SecurityLabel @FlowsTo({Mid.class, Side.class}) public class Low implements RuntimeLabel {}",
                "@SecurityLabel @FlowsTo(Upper.class) public class Mid implements RuntimeLabel {}",
                "@DependentSecurityLabel @FlowsTo(High.class) public class Upper implements RuntimeLabel {}",
                "@SecurityLabel public class High implements RuntimeLabel {}",
                "@SecurityLabel public class Side implements RuntimeLabel {}",
                // Same simple name as the label High above.
                "public class Outer { @SecurityLabel @FlowsTo(t.High.class) public static class High implements RuntimeLabel {} }"));

        // A fresh loader on out finds the generated class, which the test class path lacks. Its
        // parent, the system loader, supplies Node, so the cast to Node holds.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {out.toUri().toURL()})) {
            // init is static, so invoke takes no target.
            Node<?> bottom = (Node<?>) loader.loadClass(MetaLattice.getInstance().getCanonicalName())
                    .getMethod("init").invoke(null);
            // bottom>High appears twice because t.High and Outer.High share a simple name.
            // High>High is Outer.High's FlowsTo edge. Labels without FlowsTo, t.High and Side,
            // flow to top.
            assertEquals(List.of("High>High", "High>top", "Low>Mid", "Low>Side", "Mid>Upper", "Side>top", "Upper>High",
                                 "bottom>High", "bottom>High", "bottom>Low", "bottom>Mid", "bottom>Side", "bottom>Upper"),
                         edges(bottom));
        }
    }

    @Test
    void flowsToCycleStopsTheCompilation() {
        // A flows to B and B flows to A, which forms a cycle.
        assertEquals("Cyclic dependency between labels.",
                     failure("@SecurityLabel @FlowsTo(B.class) public class A implements RuntimeLabel {}",
                             "@SecurityLabel @FlowsTo(A.class) public class B implements RuntimeLabel {}"));
    }

    /**
     * Every edge as "from>to", sorted; bottom and top hold no label.
     */
    private static List<String> edges(Node<?> bottom) {
        List<String> edges = new ArrayList<>();
        for (Node<?> label : bottom.getSuccessors()) {
            edges.add("bottom>" + name(label));
            label.getSuccessors().forEach(to -> edges.add(name(label) + ">" + name(to)));
        }
        // Sorting by natural String order makes the expected list independent of the successors'
        // insertion order.
        edges.sort(null);
        return edges;
    }

    private static String name(Node<?> node) {
        // Here only top can have a null value, because bottom itself is never passed to name.
        return node.getValue() == null ? "top" : ((Class<?>) node.getValue()).getSimpleName();
    }
}
