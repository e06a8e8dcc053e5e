/*
 * Validates types annotated with DependentSecurityLabel. After the shared public empty-constructor
 * check, every field marked LabelParameter must be final, and exactly one constructor must take
 * parameters whose types match those fields one for one, in any order. validateLabel walks the
 * members once: it counts parameter field types into paramTypes and pCount, and keeps in
 * matchingCtors only the constructors that still agree with the counts so far. A final filter on
 * parameter count then leaves the candidates, and any failure is thrown out of process.
 */
package snitch.processors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementVisitor;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;

import snitch.annotations.SnitchIgnore;
import snitch.annotations.labels.DependentSecurityLabel;
import snitch.annotations.labels.LabelParameter;
import snitch.processors.exceptions.IllegalLabelParameter;
import snitch.processors.exceptions.MultipleMatchingConstructorsException;
import snitch.processors.exceptions.NoMatchingConstructorException;

public class DependentLabelValidator extends CommonValidator {
    /**
     * Per-label state, reset in validateLabel: how often each parameter field type occurs, keyed
     * by its name since each use of a parameterized or array type is its own type mirror, and their
     * total in pCount.
     */
    private final Map<String, Integer> paramTypes = new HashMap<>();
    private int pCount = 0;
    /**
     * Constructors consistent with the parameter field counts seen so far; the set is replaced by
     * a filtered copy rather than edited in place.
     */
    private Set<ExecutableElement> matchingCtors = new HashSet<>();

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> supportedAnnotations = new HashSet<>();
        supportedAnnotations.add(DependentSecurityLabel.class.getCanonicalName());
        return supportedAnnotations;
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations,
                           RoundEnvironment roundEnv) {
        // Returning false here and below leaves the annotation unclaimed, so other processors that
        // list it, such as LatticeGenerator, still receive it.
        if (annotations.isEmpty())
            return false;

        for (Element lbl : roundEnv.getElementsAnnotatedWith(DependentSecurityLabel.class))
            validateLabel(lbl);

        return false;
    }

    private void validateLabel(Element lbl) {
        if (lbl.getAnnotation(SnitchIgnore.class) != null) return;
        validateEmptyConstructor(lbl);

        // These fields are shared by every label this processor validates, so they are reset
        // before each member scan.
        this.paramTypes.clear();
        this.pCount = 0;
        this.matchingCtors.clear();
        // Fields and constructors may come in any order. Each new parameter field re-tests the
        // constructors already collected, and each later constructor is tested against the counts
        // so far.
        for (Element e : lbl.getEnclosedElements()) {
            switch (e.getKind()) {
                case FIELD -> processField(e.accept(new VariableExtractor(), null));
                case CONSTRUCTOR -> processExecutable(e.accept(new ExecutableExtractor(), null));
            }
        }

        // testConstructor checks only that each parameter field type occurs the right number of
        // times; this filter also rejects extra parameters. Example: final fields String a, String
        // b and int c give {String: 2, int: 1} and pCount 3; (String, int, String) stays, while
        // (String, int, String, long) passes the test but is dropped here.
        this.matchingCtors = this.matchingCtors.stream()
                .filter(ctor -> ctor.getParameters().size() == this.pCount)
                .collect(Collectors.toSet());

        // With no LabelParameter fields, every constructor passes testConstructor and only the
        // parameterless one, already required above, survives the count filter.
        if (this.matchingCtors.isEmpty())
            throw new NoMatchingConstructorException(lbl.getSimpleName().toString());
        if (this.matchingCtors.size() > 1)
            throw new MultipleMatchingConstructorsException(lbl.getSimpleName().toString());
    }

    private void processField(VariableElement f) {
        // Fields without LabelParameter take no part in the constructor match.
        if (f.getAnnotation(LabelParameter.class) == null) return;

        if (!f.getModifiers().contains(Modifier.FINAL))
            throw new IllegalLabelParameter(f.getSimpleName().toString(),
                                       f.getEnclosingElement().getSimpleName().toString());

        String pType = f.asType().toString();
        if (!this.paramTypes.containsKey(pType))
            this.paramTypes.put(pType, 0);
        // The put above makes sure the key exists, so computeIfPresent always adds one.
        this.paramTypes.computeIfPresent(pType, (k, v) -> ++v);
        this.pCount++;
        recheckConstructors();
    }

    private void recheckConstructors() {
        this.matchingCtors = this.matchingCtors.stream()
                .filter(this::testConstructor)
                .collect(Collectors.toSet());
    }

    private void processExecutable(ExecutableElement e) {
        if (testConstructor(e))
            this.matchingCtors.add(e);
    }

    /**
     * Counts the constructor's parameter types the same way as the fields and requires each
     * parameter field type to occur exactly as often; types that only the constructor has are not
     * checked here.
     */
    private boolean testConstructor(ExecutableElement ctor) {
        var ctorParams = new HashMap<String, Integer>();
        for (var p : ctor.getParameters()) {
            var pType = p.asType().toString();
            if (!ctorParams.containsKey(pType))
                ctorParams.put(pType, 0);
            ctorParams.computeIfPresent(pType, (k, v) -> ++v);
        }
        for (var entry : this.paramTypes.entrySet()) {
            var key = entry.getKey();
            if (ctorParams.containsKey(key) && ctorParams.get(key).intValue() == entry.getValue().intValue())
                continue;

            return false;
        }

        return true;
    }

    /**
     * Visitors that validateLabel uses to view a member as a field or a constructor; kinds that
     * are not overridden throw, and the getKind switch keeps them from being reached.
     */
    private static class BaseExtractor<R> implements ElementVisitor<R, Object> {
        @Override
        public R visit(Element e, Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R visitPackage(PackageElement e, Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R visitType(TypeElement e, Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R visitVariable(VariableElement e, Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R visitExecutable(ExecutableElement e, Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R visitTypeParameter(TypeParameterElement e, Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R visitUnknown(Element e, Object o) {
            throw new UnsupportedOperationException();
        }
    }

    private static class VariableExtractor extends BaseExtractor<VariableElement> {
        @Override
        public VariableElement visitVariable(VariableElement e, Object o) {
            return e;
        }
    }

    private static class ExecutableExtractor extends BaseExtractor<ExecutableElement> {
        @Override
        public ExecutableElement visitExecutable(ExecutableElement e, Object o) {
            return e;
        }
    }
}
