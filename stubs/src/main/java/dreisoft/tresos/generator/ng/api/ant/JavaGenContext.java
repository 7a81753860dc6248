/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.generator.ng.api.ant;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The environment of a Java generator.
 */
public class JavaGenContext {

    /** The generator context. */
    public final CodeGeneratorContext gen;

    /** Runs template classes. */
    public final Jet jet = new Jet();

    public JavaGenContext(final CodeGeneratorContext context) {
        gen = context;
    }

    public final class Jet {

        /**
         * Creates the template class, calls its {@code public String generate(Object argument)} with this
         * environment and writes the text to the file named by variable {@code arg.file} under the output folder.
         */
        public void generate(final Class<?> templateClass) {
            try {
                final Object template = templateClass.getDeclaredConstructor().newInstance();
                final Object text = templateClass.getMethod("generate", Object.class).invoke(template, JavaGenContext.this);
                final Path file = gen.getOutputFolder().toPath().resolve(gen.getStringVariable("arg.file", null));
                Files.createDirectories(file.getParent());
                Files.writeString(file, (String) text);
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
