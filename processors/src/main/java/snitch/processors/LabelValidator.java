/*
 * Checks each SecurityLabel type not marked SnitchIgnore for a public parameterless constructor,
 * using CommonValidator's check and reporting failures through the exceptions it throws.
 */
package snitch.processors;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

import snitch.annotations.SnitchIgnore;
import snitch.annotations.labels.SecurityLabel;

public class LabelValidator extends CommonValidator {
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> supportedAnnotations = new HashSet<>();
        supportedAnnotations.add(SecurityLabel.class.getCanonicalName());
        return supportedAnnotations;
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations,
                           RoundEnvironment roundEnv) {
        // Returning false here and below leaves SecurityLabel unclaimed, so other processors of
        // it, such as LatticeGenerator, still run.
        if (annotations.isEmpty())
            return false;

        for (Element lbl : roundEnv.getElementsAnnotatedWith(SecurityLabel.class))
            validateLabel(lbl);

        return false;
    }

    private void validateLabel(Element lbl) {
        // Types marked SnitchIgnore are skipped entirely.
        if (lbl.getAnnotation(SnitchIgnore.class) != null) return;
        super.validateEmptyConstructor(lbl);
    }
}
