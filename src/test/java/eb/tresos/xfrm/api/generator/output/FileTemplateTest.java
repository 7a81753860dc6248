/*
 * Tests that FileTemplate runs a template class through the Jet runner, which writes the
 * template's text under the temporary output folder to the file its file-name variable names. It
 * also tests the string helpers that templates inherit from AbstractFileGenerator.
 */
package eb.tresos.xfrm.api.generator.output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.tresosdb.api.model.TresosDB;

import eb.tresos.xfrm.api.generator.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTemplateTest {

    /** A generator's template: writes the include guard and the file name it sees. */
    public static class Template extends AbstractFileGenerator {
        /**
         * Must be public and take Object, because Jet finds this method by reflection. It joins
         * the include guard and the file-name variable with a space, so one file read checks both.
         */
        public String generate(final Object argument) {
            final JavaGenContext context = (JavaGenContext) argument;
            return getIncludeGuardName(context) + " " + context.gen.getStringVariable(ARG_FILENAME, null);
        }
    }

    @TempDir
    Path output;

    @Test
    void templateRunsWithItsFileNameWhichIsRemovedAfterwards() throws IOException {
        final CodeGeneratorContext generatorContext = new CodeGeneratorContext(new DCtxt(new TresosDB()), output.toFile());
        final Context context = new Context(generatorContext);

        // Per the assertions, suffix "_AppCore0" with INCLUDE gives include/ComXf_AppCore0_Cfg.h
        // and guard COMXF_APPCORE0_CFG_H, while an empty suffix with SRC gives src/ComXf_Cfg.c.
        new FileTemplate("ComXf").generate(context, "_AppCore0", "Cfg", FileType.INCLUDE, Template.class);
        new FileTemplate("ComXf").generate(context, "", "Cfg", FileType.SRC, Template.class);

        assertEquals("COMXF_APPCORE0_CFG_H include/ComXf_AppCore0_Cfg.h",
            Files.readString(output.resolve("include/ComXf_AppCore0_Cfg.h")));
        assertEquals("COMXF_CFG_C src/ComXf_Cfg.c", Files.readString(output.resolve("src/ComXf_Cfg.c")));
        // After generate returns, the file-name variable is gone from the shared context, and with
        // no name set the include guard is null.
        assertNull(generatorContext.getStringVariable(AbstractFileGenerator.ARG_FILENAME, null));
        assertNull(new Template().getIncludeGuardName(context.environment));
    }

    @Test
    void stringHelpers() {
        final Template template = new Template();
        final StringBuffer out = new StringBuffer();
        template.makeSeparatedString(out, ", ", "a", "b", "c");
        assertEquals("a, b, c", out.toString());
        // The expected value treats the first element "_" as the separator for the upper-cased
        // remaining parts.
        assertEquals("COMXF_MAIN_CFG", template.makeSeparatedUpperCaseString(new ArrayList<>(List.of("_", "ComXf", "Main", "Cfg"))));
        assertEquals("42", template.makeStringDecRepresentation(42L));
        assertThrows(IllegalArgumentException.class, () -> template.makeStringDecRepresentation(-1L));
        assertEquals(List.of("STD_ON", "STD_OFF"), List.of(template.makeStringRepresentation(true), template.makeStringRepresentation(false)));
    }
}
