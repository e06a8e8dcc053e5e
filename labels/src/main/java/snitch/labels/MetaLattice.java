package snitch.labels;

import java.util.List;
import java.util.stream.Collectors;

import snitch.utils.graph.Node;

/**
 * Describes the lattice class that LatticeGenerator writes: its name, its source and the code
 * pieces that build its nodes. Its own variables start with an upper-case letter, so that they
 * cannot clash with the lowercased label names.
 */
public class MetaLattice {
    private static final MetaLattice instance = new MetaLattice();
    private static final String PACKAGE = "snitch.lattice";
    private static final String CLASS = "Lattice";
    private static final String METHOD = "init";
    private static final String BOTTOM = "Bottom";
    private static final String TOP = "Top";
    private static final String NODE = Node.class.getCanonicalName();
    private static final String NODE_TYPE =
            NODE + "<Class<? extends " + RuntimeLabel.class.getCanonicalName() + ">>";

    private MetaLattice() {
    }

    public static MetaLattice getInstance() {
        return instance;
    }

    public String getCanonicalName() {
        return PACKAGE + "." + CLASS;
    }

    public String getInitTopVar() {
        return TOP;
    }

    public String emitInitNode(String classLiteral) {
        return "new " + NODE + "<>(" + classLiteral + ")";
    }

    /**
     * Bottom flows to the node and the node flows to hiVar; an edge added twice stays one.
     */
    public String emitAddNodeBetweenLo(String nodeVar, String hiVar) {
        return BOTTOM + ".addEdge(" + nodeVar + ").addEdge(" + hiVar + ")";
    }

    /**
     * The whole lattice class: its static method declares the bottom and the top node, whose
     * values are null, runs initBody and returns the bottom node.
     */
    public String writeOut(List<Class<?>> imports, String initBody) {
        return "package " + PACKAGE + ";\n\n"
                + imports.stream().map(c -> "import " + c.getCanonicalName() + ";\n").collect(Collectors.joining())
                + "\npublic final class " + CLASS + " {\n"
                + "    public static " + NODE_TYPE + " " + METHOD + "() {\n"
                + NODE_TYPE + " " + BOTTOM + " = " + emitInitNode("null") + ";\n"
                + NODE_TYPE + " " + TOP + " = " + emitInitNode("null") + ";\n"
                + initBody
                + "return " + BOTTOM + ";\n"
                + "    }\n"
                + "}\n";
    }
}
