/*
 * Base for the label validators: it checks that an annotated label type declares a public
 * constructor with no parameters, and throws one of two exceptions when it does not.
 * validateEmptyConstructor scans the type's members and uses ExecutableExtractor to view each
 * constructor as an ExecutableElement. It records the first parameterless one in the emptyCtor
 * field, which is reset on every call so one label's result never carries over to the next.
 */
package snitch.processors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ElementVisitor;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;

import snitch.processors.exceptions.InaccessibleConstructorException;
import snitch.processors.exceptions.MissingEmptyConstructorException;

public abstract class CommonValidator extends AbstractProcessor {
    /**
     * Result of the current validateEmptyConstructor call; null means no parameterless constructor
     * has been seen yet.
     */
    private ExecutableElement emptyCtor;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        this.processingEnv = processingEnv;
    }

    protected void validateEmptyConstructor(Element lbl) {
        this.emptyCtor = null;
        for (Element e : lbl.getEnclosedElements()) {
            if (e.getKind() == ElementKind.CONSTRUCTOR)
                processExecutable(e.accept(new ExecutableExtractor(), null));
            // A type can declare at most one parameterless constructor, so stopping at the first
            // one loses nothing.
            if (this.emptyCtor != null) break;
        }

        if (this.emptyCtor == null)
            throw new MissingEmptyConstructorException(lbl.getSimpleName().toString());
        // A parameterless constructor that is private, protected or package-private is rejected
        // like a missing one, but with a different exception.
        if (!this.emptyCtor.getModifiers().contains(Modifier.PUBLIC))
            throw new InaccessibleConstructorException(this.emptyCtor.getSimpleName().toString(),
                                                                   lbl.getSimpleName().toString());
    }

    private void processExecutable(ExecutableElement e) {
        if (e.getParameters().isEmpty())
            this.emptyCtor = e;
    }

    /**
     * Visitors that return the visited element only for the kind a subclass overrides; every other
     * kind throws UnsupportedOperationException, so callers check getKind before calling accept.
     */
    private static abstract class BaseExtractor<R> implements ElementVisitor<R, Object> {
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

    protected static class VariableExtractor extends BaseExtractor<VariableElement> {
        @Override
        public VariableElement visitVariable(VariableElement e, Object o) {
            return e;
        }
    }

    protected static class ExecutableExtractor extends BaseExtractor<ExecutableElement> {
        @Override
        public ExecutableElement visitExecutable(ExecutableElement e, Object o) {
            return e;
        }
    }
}
