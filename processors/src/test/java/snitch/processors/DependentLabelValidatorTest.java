/*
 * Checks the rules for dependent labels by compiling small Tag and Box classes: every
 * LabelParameter field must be final, and exactly one constructor must take the parameter types.
 * TAG is an unclosed class body with three parameters and the empty constructor. Each test appends
 * constructors and the closing brace.
 */
package snitch.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import snitch.processors.exceptions.IllegalLabelParameter;
import snitch.processors.exceptions.MultipleMatchingConstructorsException;
import snitch.processors.exceptions.NoMatchingConstructorException;

class DependentLabelValidatorTest extends LabelCompilation {
    private static final String TAG = "@DependentSecurityLabel public class Tag implements RuntimeLabel { "
            + "@LabelParameter final String a = null; @LabelParameter final String b = null; "
            + "@LabelParameter final int c = 0; public Tag() {} ";

    @Test
    void oneConstructorTakingTheParameterTypesCompiles() {
        // Only (String, int, String) matches: the others take a String too few or an extra long.
        assertTrue(compile(TAG + "public Tag(String a, int c, String b) {} public Tag(String a, int c, int d) {} "
                + "public Tag(String a, String b, int c, long d) {} }"));
        // Each use of a parameterized or array type is its own type mirror.
        assertTrue(compile("@DependentSecurityLabel public class Box implements RuntimeLabel { "
                + "@LabelParameter final java.util.List<String> a = null; @LabelParameter final int[] b = null; "
                + "public Box() {} public Box(java.util.List<String> a, int[] b) {} }"));
    }

    @Test
    void labelParameterMustBeFinal() {
        // Field d lacks final, so the compilation stops even though a constructor takes all four
        // parameter types.
        assertEquals(new IllegalLabelParameter("d", "Tag").getMessage(),
                     failure(TAG + "@LabelParameter long d; public Tag(String a, String b, int c, long d) {} }"));
    }

    @Test
    void exactlyOneConstructorMustMatch() {
        // (String, int) lacks the second String, so no constructor matches.
        assertEquals(new NoMatchingConstructorException("Tag").getMessage(),
                     failure(TAG + "public Tag(String a, int c) {} }"));
        // Both constructors take two Strings and an int in different orders, so both match,
        // because the order of the types does not decide a match.
        assertEquals(new MultipleMatchingConstructorsException("Tag").getMessage(),
                     failure(TAG + "public Tag(String a, int c, String b) {} public Tag(int c, String a, String b) {} }"));
    }
}
