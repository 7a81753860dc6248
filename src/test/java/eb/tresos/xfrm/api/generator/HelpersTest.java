/*
 * Exercises small generator helpers through their results. These cover the null-tolerant boolean
 * and camel-case conversions of DataConverter, the conditional adds of FlagSet, and the ordering
 * and equality of transformation functions and technology props. They also cover the conversion of
 * model enumerations and profile names, and exception messages built from operation statuses. The
 * nested Function subclass makes the abstract transformation function instantiable with a name and
 * a safety flag.
 */
package eb.tresos.xfrm.api.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.ArraySizeSemanticsEnum;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.ArraySizeHandlingEnum;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.intermediate.AbstractTransformationFunction;
import eb.tresos.xfrm.api.generator.intermediate.ArraySizeHandling;
import eb.tresos.xfrm.api.generator.intermediate.ArraySizeSemantics;
import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.TransformationFunctionPair;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProps;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class HelpersTest {

    private static final class Function extends AbstractTransformationFunction {
        Function(final String name, final boolean isSafe) {
            super(name, isSafe);
        }
    }

    /**
     * The three constants let FlagSet show one flag that is set, one left out because of false,
     * and one left out because of an empty Optional.
     */
    private enum Flag { A, B, C }

    @Test
    void dataConverterAndFlagSet() {
        assertFalse(DataConverter.booleanValue(null));
        assertTrue(DataConverter.booleanValue(Boolean.TRUE));
        // Words split only where an upper-case letter follows a lower-case one; a run of capitals
        // stays together. So "CanFDTolerant" becomes CAN plus FDTOLERANT, joined by the separator.
        assertEquals("CAN_FDTOLERANT", DataConverter.convertCamelCaseToUpper("CanFDTolerant", "_"));
        // A null separator joins the words with nothing, so the result is just the input in upper
        // case.
        assertEquals("XFRMBUFFERLENGTH", DataConverter.convertCamelCaseToUpper("XfrmBufferLength", null));

        // Adding with false, or with an empty Optional, leaves the flag out, so only A ends up
        // set.
        final FlagSet<Flag> flags = FlagSet.newInstance(Flag.class).add(Flag.A, true).add(Flag.B, false)
            .add(Flag.C, Optional.empty());
        assertTrue(flags.contains(Flag.A));
        assertFalse(flags.contains(Flag.B) || flags.contains(Flag.C));
        // add returns a FlagSet that can be queried directly; Optional.of(true) sets C.
        assertTrue(flags.add(Flag.C, Optional.of(true)).contains(Flag.C));
    }

    @Test
    void transformationFunctionsAndTechnologyProps() {
        final TransformationFunctionPair<Function> pair =
            new TransformationFunctionPair<>(Optional.of(new Function("ComXf_Transform", true)), Optional.empty());
        assertTrue(pair.hasSafeTransformationFunction());
        assertFalse(pair.hasSafeInverseTransformationFunction());
        assertFalse(pair.isInverseTransformationFunctionPresent());

        // Functions are ordered by name first, so "a" comes before "b". With equal names, the safe
        // one sorts after the unsafe one.
        assertTrue(new Function("a", true).compareTo(new Function("b", true)) < 0);
        assertTrue(new Function("a", true).compareTo(new Function("a", false)) > 0);
        // A function without a name compares as exactly 1 against a named one. The reverse
        // comparison is checked in the next test, so unnamed functions sort last.
        assertEquals(1, new Function(null, true).compareTo(new Function("a", true)));
        assertEquals(new Function("a", true), new Function("a", true));
        assertEquals(new Function("a", true).hashCode(), new Function("a", true).hashCode());
        // Equality and hash code take the safety flag into account as well as the name.
        assertNotEquals(new Function("a", true), new Function("a", false));

        assertEquals(new TransformationTechnologyProps("1.0.0", "E2E", TransformerClassEnum.SAFETY),
            new TransformationTechnologyProps("1.0.0", "E2E", TransformerClassEnum.SAFETY));
        // The three-argument and two-argument constructors give unequal props even though the
        // first two arguments match. So the transformer class takes part in equality.
        assertNotEquals(new TransformationTechnologyProps("1.0.0", "E2E", TransformerClassEnum.SAFETY),
            new TransformationTechnologyProps("1.0.0", "E2E"));
    }

    @Test
    void unnamedFunctionIsOrderedAfterANamedOne() {
        assertTrue(new Function("a", true).compareTo(new Function(null, true)) < 0);
    }

    @Test
    void modelEnumerationsAreConverted() {
        // Each from method maps the model enumeration one to one and returns null for null input.
        assertEquals(ArraySizeHandling.ALLINDICESDIFFERENTARRAYSIZE, ArraySizeHandling.from(ArraySizeHandlingEnum.ALLINDICESDIFFERENTARRAYSIZE));
        assertNull(ArraySizeHandling.from(null));
        assertEquals(ArraySizeSemantics.VARIABLE_SIZE, ArraySizeSemantics.from(ArraySizeSemanticsEnum.VARIABLESIZE));
        assertEquals(ArraySizeSemantics.FIXED_SIZE, ArraySizeSemantics.from(ArraySizeSemanticsEnum.FIXEDSIZE));
        // The profile name carries a "VSA_" prefix that the enum constant lacks. An unknown name
        // such as "LINEAR" gives null, and so does null.
        assertEquals(DynamicArraySizeProfile.FULLY_FLEXIBLE, DynamicArraySizeProfile.from("VSA_FULLY_FLEXIBLE"));
        assertNull(DynamicArraySizeProfile.from("LINEAR"));
        assertNull(DynamicArraySizeProfile.from(null));
    }

    @Test
    void exceptionTextsComeFromTheOperationStatus() {
        final IllegalStateException cause = new IllegalStateException("broken");
        // rethrow wraps the cause in an UnexpectedException that keeps the cause and takes over
        // its message.
        final RuntimeException unexpected = assertThrows(UnexpectedException.class, () -> UnexpectedException.rethrow(cause));
        assertSame(cause, unexpected.getCause());
        assertEquals("broken", unexpected.getMessage());
        // Exception messages equal the toString of the matching operation status built with the
        // same arguments.
        assertEquals(GeneratorOperationStatus.CATEGORY_NOT_SUPPORTED("UNION", "Variant").toString(),
            new CategoryNotSupportedException("UNION", "Variant").getMessage());
        assertEquals(GeneratorOperationStatus.PRIMITIVE_DATA_TYPE_NULL().toString(), new PrimitiveDataTypeIsNullException().getMessage());
    }
}
