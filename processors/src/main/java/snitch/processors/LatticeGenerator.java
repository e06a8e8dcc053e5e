/*
 * Builds Java statements that construct the label lattice and writes them as a generated source
 * file. Each label type not marked SnitchIgnore becomes a node variable, declared once by
 * initializeNode and remembered in nodes. Labels without FlowsTo are linked to the variable named
 * by getInitTopVar. FlowsTo types are linked to each of their targets, in passes where a type
 * waits until every target has a node. The statements collect in initBody, which
 * MetaLattice.writeOut wraps into the file's content.
 */
package snitch.processors;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;

import snitch.annotations.SnitchIgnore;
import snitch.annotations.labels.DependentSecurityLabel;
import snitch.annotations.labels.FlowsTo;
import snitch.annotations.labels.SecurityLabel;
import snitch.labels.MetaLattice;
import snitch.labels.RuntimeLabel;
import snitch.utils.graph.Node;

public class LatticeGenerator extends AbstractProcessor {
    private static final MetaLattice metaInfo = MetaLattice.getInstance();
    /**
     * Generated statements and a map from each label's string form to its node variable; both grow
     * across process calls and are never cleared.
     */
    private final StringBuilder initBody = new StringBuilder();
    private final Map<String, String> nodes = new HashMap<>();

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.RELEASE_17;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> supportedAnnotations = new HashSet<>();
        supportedAnnotations.add(FlowsTo.class.getCanonicalName());
        supportedAnnotations.add(SecurityLabel.class.getCanonicalName());
        supportedAnnotations.add(DependentSecurityLabel.class.getCanonicalName());
        return supportedAnnotations;
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations,
                           RoundEnvironment roundEnv) {
        if (annotations.isEmpty()) return false;

        var lbls = roundEnv.getElementsAnnotatedWithAny(Set.of(SecurityLabel.class, DependentSecurityLabel.class))
                .stream()
                .filter(e -> e.getAnnotation(SnitchIgnore.class) == null)
                .collect(Collectors.toSet());
        Set<? extends Element> flows = roundEnv.getElementsAnnotatedWith(FlowsTo.class)
                .stream()
                .filter(e -> e.getAnnotation(SnitchIgnore.class) == null)
                .collect(Collectors.toSet());

        // Zpracuje labely, ktere nemaji flow
        for (Element lbl : lbls) {
            // FlowsTo types are linked to their targets instead, so the passes below handle them.
            if (flows.contains(lbl)) continue;
            processLabel(lbl);
        }

        // Udela vsechny flows
        while (!flows.isEmpty()) {
            // Nodes are added as soon as a type is processed, so within one pass a type can unlock
            // others. Example: A flows to B, B flows to plain label C; B is processed, and A
            // follows in the same pass or the next, depending on iteration order.
            Set<Element> unprocessed = new HashSet<>();
            for (Element lbl : flows) {
                List<? extends TypeMirror> values = getValues(lbl.getAnnotation(FlowsTo.class));
                if (canProcess(values))
                    processLabel(lbl, values);
                else
                    unprocessed.add(lbl);
            }

            // A pass that processes nothing cannot progress; this covers cycles and also targets
            // that never get a node, such as a type not annotated as a label.
            if (flows.size() == unprocessed.size())
                throw new IllegalArgumentException("Cyclic dependency between labels.");
            flows = unprocessed;
        }

        try {
            // The file is named by MetaLattice's canonical name; any IOException from creating or
            // writing it is rethrown as a RuntimeException.
            OutputStream os = processingEnv.getFiler()
                    .createSourceFile(metaInfo.getCanonicalName())
                    .openOutputStream();
            os.write(metaInfo.writeOut(List.of(RuntimeLabel.class), initBody.toString()).getBytes());
            os.flush();
            os.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Reading a Class[] annotation member during processing throws MirroredTypesException, which
     * carries the type mirrors of the listed classes; value() is called only to obtain them.
     */
    private List<? extends TypeMirror> getValues(FlowsTo ft) {
        try {
            ft.value();
        } catch (MirroredTypesException e) {
            return e.getTypeMirrors();
        }

        throw new Error("Should never happen.");
    }

    /**
     * Target mirrors are matched by their string form against the keys that processFlow stores; an
     * empty target list always passes.
     */
    private boolean canProcess(List<? extends TypeMirror> values) {
        for (var tm : values)
            if (!nodes.containsKey(tm.toString())) return false;
        return true;
    }

    private void processFlow(Element lbl, String flowsToVar) {
        // A label with several targets gets its node declared once and one linking statement for
        // each target.
        if (!nodes.containsKey(lbl.toString()))
            nodes.put(lbl.toString(), initializeNode(lbl));

        initBody.append(metaInfo.emitAddNodeBetweenLo(nodes.get(lbl.toString()), flowsToVar))
                .append(";\n");
    }

    private void processLabel(Element lbl, List<? extends TypeMirror> values) {
        for (var tm : values) {
            processFlow(lbl, nodes.get(tm.toString()));
        }
    }

    private void processLabel(Element lbl) {
       processFlow(lbl, metaInfo.getInitTopVar());
    }

    private String initializeNode(Element e) {
        // Lowercased simple name and the count of earlier nodes, e.g. HighLabel becomes highlabel0,
        // so labels of the same simple name in different packages get their own variables.
        String var = e.getSimpleName().toString().toLowerCase() + nodes.size();
        // Emits a declaration such as Node<Class<? extends RuntimeLabel>> highlabel0 = ..., with
        // Node fully qualified, initialized by emitInitNode applied to the element's string form
        // followed by .class.
        initBody.append(Node.class.getCanonicalName())
                .append('<')
                .append(Class.class.getSimpleName())
                .append('<')
                .append("? extends ")
                .append(RuntimeLabel.class.getSimpleName())
                .append(">>")
                .append(' ')
                .append(var)
                .append(" = ")
                .append(metaInfo.emitInitNode(e + ".class"))
                .append(";\n");
        return var;
    }
}
