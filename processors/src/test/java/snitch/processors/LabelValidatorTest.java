/*
 * Checks that a SecurityLabel class has a public constructor without parameters, and that
 * SnitchIgnore turns this check off.
 */
package snitch.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import snitch.processors.exceptions.InaccessibleConstructorException;
import snitch.processors.exceptions.MissingEmptyConstructorException;

class LabelValidatorTest extends LabelCompilation {
    @Test
    void labelWithPublicEmptyConstructorCompiles() {
        // Other constructors may sit beside the empty one.
        assertTrue(compile("@SecurityLabel public class Low implements RuntimeLabel { public Low() {} public Low(int x) {} }"));
    }

    @Test
    void emptyConstructorMustExistAndBePublic() {
        assertEquals(new MissingEmptyConstructorException("Low").getMessage(),
                     failure("@SecurityLabel public class Low implements RuntimeLabel { public Low(int x) {} }"));
        // A package-private empty constructor is reported as inaccessible under <init>, the JVM
        // name for constructors.
        assertEquals(new InaccessibleConstructorException("<init>", "Low").getMessage(),
                     failure("@SecurityLabel public class Low implements RuntimeLabel { Low() {} }"));
    }

    @Test
    void snitchIgnoreSkipsTheCheck() {
        // Without SnitchIgnore this class would fail like the first case of the test above.
        assertTrue(compile("@SnitchIgnore @SecurityLabel public class Low implements RuntimeLabel { public Low(int x) {} }"));
    }
}
