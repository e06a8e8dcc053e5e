package snitch.processors;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URI;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests: compiles label classes of the package t in-process into out, the way a user's
 * javac does: the test class path is javac's class path and processor path, so javac finds the
 * registered processors there.
 */
abstract class LabelCompilation {
    private static final String HEADER = "package t; import snitch.annotations.SnitchIgnore; "
            + "import snitch.annotations.labels.*; import snitch.labels.RuntimeLabel;\n";
    private static final Pattern CLASS_NAME = Pattern.compile("class (\\w+)");

    @TempDir
    Path out;

    /**
     * Each source is one class of the package t, without its package and imports. A processor's
     * exception comes out of javac wrapped in a RuntimeException.
     */
    boolean compile(String... sources) {
        String path = System.getProperty("java.class.path");
        List<JavaFileObject> units = Arrays.stream(sources).map(LabelCompilation::unit).toList();
        return ToolProvider.getSystemJavaCompiler()
                .getTask(null, null, null, List.of("-cp", path, "-processorpath", path, "-d", out.toString()),
                         null, units)
                .call();
    }

    /**
     * The message of the exception that a processor threw to stop the compilation.
     */
    String failure(String... sources) {
        return assertThrows(RuntimeException.class, () -> compile(sources)).getCause().getMessage();
    }

    private static JavaFileObject unit(String source) {
        Matcher name = CLASS_NAME.matcher(source);
        name.find();
        return new SimpleJavaFileObject(URI.create("string:///t/" + name.group(1) + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return HEADER + source;
            }
        };
    }
}
