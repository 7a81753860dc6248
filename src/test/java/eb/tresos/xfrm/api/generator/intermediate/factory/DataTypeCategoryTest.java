/*
 * Tests DataTypeCategory, which turns implementation data types into generator data elements and
 * finds the implementation type behind an application type as seen from a port. Helpers create
 * model elements through XfrmFixture from a category and property name/value pairs. make picks the
 * category strategy of a type with getInstance and calls makeDataElement with no data type mapping
 * sets. The first tests cover the VALUE, ARRAY, STRUCTURE, TYPE_REFERENCE, DATA_REFERENCE and
 * remaining categories. The later tests build a delegation from an outer composition R-port to an
 * inner component R-port. They check how data type mappings on the composition and on the inner
 * behaviour decide the implementation type, and how a port interface mapping on the connector
 * changes it.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.basetypes.ISwBaseType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.ArraySizeSemanticsEnum;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationArrayDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMap;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IDataPrototypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IVariableAndParameterInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.FatalErrorException;
import eb.tresos.xfrm.api.generator.PrimitiveDataTypeIsNotSupportedException;
import eb.tresos.xfrm.api.generator.PrimitiveDataTypeIsNullException;
import eb.tresos.xfrm.api.generator.XfrmFixture;
import eb.tresos.xfrm.api.generator.intermediate.ArraySizeSemantics;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;
import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class DataTypeCategoryTest {

    private final XfrmFixture fixture = new XfrmFixture();
    /**
     * Counts the props objects created so far in this test instance, so each props gets its own
     * path under /Props/. With separate paths, several props never collide in the fixture's model.
     */
    private int m_count;

    private ISwDataDefProps props(final Object... properties) {
        return fixture.create(ISwDataDefProps.class, "/Props/" + m_count++, properties);
    }

    /**
     * Only the base type's short name is set, and the element under test reads its primitive type
     * from that name, for example uint16.
     */
    private ISwDataDefProps base(final String name) {
        return props("BaseType", fixture.create(ISwBaseType.class, "/BaseTypes/" + name));
    }

    private IImplementationDataType type(final String name, final String category, final Object... properties) {
        return fixture.create(IImplementationDataType.class, "/Types/" + name, with(category, properties));
    }

    private IImplementationDataTypeElement element(final String name, final String category, final Object... properties) {
        return fixture.create(IImplementationDataTypeElement.class, "/Types/Elements/" + name, with(category, properties));
    }

    /**
     * Puts the Category key and value in front of the other property pairs. Callers must pass
     * properties as alternating names and values.
     */
    private static Object[] with(final String category, final Object... properties) {
        return Stream.concat(Stream.of("Category", category), Arrays.stream(properties)).toArray();
    }

    /** A variable size array element of {@code size} items of the element {@code item}. */
    private IImplementationDataTypeElement variable(final String name, final int size, final IImplementationDataTypeElement item) {
        fixture.model.set(item, "ArraySize", size);
        fixture.model.set(item, "ArraySizeSemantics", ArraySizeSemanticsEnum.VARIABLESIZE);
        return element(name, "ARRAY", "SubElements", List.of(item));
    }

    /**
     * An empty mapping set means no application array type can supply a dynamic size profile.
     */
    private static AbstractDataElement make(final IImplementationDataType type) {
        return DataTypeCategory.getInstance(type).makeDataElement(type, Set.of());
    }

    @Test
    void valueBecomesAPrimitiveElementOfItsBaseType() {
        // For a VALUE type, the short name comes from the type and the typename comes from the
        // base type.
        final PrimitiveDataElement speed = (PrimitiveDataElement) make(type("Speed", "VALUE", "SwDataDefProps", base("uint16")));
        assertEquals(PrimitiveDataType.UINT16, speed.getType());
        assertEquals("Speed", speed.getShortName());
        assertEquals("uint16", speed.getTypename());

        // An unsupported base type name throws. The message lists every supported primitive type
        // in this order.
        final PrimitiveDataTypeIsNotSupportedException unsupported = assertThrows(PrimitiveDataTypeIsNotSupportedException.class,
            () -> make(type("Text", "VALUE", "SwDataDefProps", base("char"))));
        assertEquals(GeneratorOperationStatus.PRIMITIVE_DATA_TYPE_NOT_SUPPORTED("char",
            "boolean, uint8, uint16, uint32, uint64, sint8, sint16, sint32, sint64, float32, float64").toString(), unsupported.getMessage());
        // A props entry without a base type and a type without any props both throw the null
        // exception rather than the unsupported exception.
        assertThrows(PrimitiveDataTypeIsNullException.class, () -> make(type("NoBase", "VALUE", "SwDataDefProps", props())));
        assertThrows(PrimitiveDataTypeIsNullException.class, () -> make(type("NoProps", "VALUE")));
    }

    @Test
    void arrayTakesSizeSemanticsAndDimensionsOfItsElement() {
        // The size and the semantics are read from the array's sub element, not from the array
        // type; an inline VALUE element gives one dimension.
        final Array buffer = (Array) make(type("Buffer", "ARRAY", "SubElements", List.of(element("Byte", "VALUE",
            "SwDataDefProps", base("uint8"), "ArraySize", 4, "ArraySizeSemantics", ArraySizeSemanticsEnum.FIXEDSIZE))));
        assertEquals(4, buffer.getSize());
        assertEquals(ArraySizeSemantics.FIXED_SIZE, buffer.getArraySizeSemantic());
        assertEquals(1, buffer.getNumberOfDimensions());
        assertEquals("uint8", buffer.getTypename());

        // The Row element is itself an inline ARRAY. The outer array counts its dimension plus the
        // row's one: 1 + 1 = 2, with size 2. The row has size 3 and one dimension.
        final Array matrix = (Array) make(type("Matrix", "ARRAY", "SubElements", List.of(element("Row", "ARRAY", "ArraySize", 2,
            "SubElements", List.of(element("Cell", "VALUE", "SwDataDefProps", base("sint32"), "ArraySize", 3))))));
        final Array row = (Array) matrix.getElements().iterator().next().getLast();
        assertEquals(List.of(2, 2, 3, 1), List.of(matrix.getSize(), matrix.getNumberOfDimensions(), row.getSize(), row.getNumberOfDimensions()));
        // An inline sub array is not nested; only an array reached through a type reference is.
        assertFalse(row.isNested());

        final IImplementationDataType rowType = type("RowType", "ARRAY", "SubElements",
            List.of(element("RowCell", "VALUE", "SwDataDefProps", base("uint8"), "ArraySize", 3)));
        // GridRow refers to the separate RowType by TYPE_REFERENCE, so its array is nested. Grid
        // still counts 2 dimensions, and its typename is its own short name rather than a base
        // type name.
        final Array grid = (Array) make(type("Grid", "ARRAY", "SubElements", List.of(element("GridRow", "TYPE_REFERENCE",
            "SwDataDefProps", props("ImplementationDataType", rowType), "ArraySize", 2))));
        assertTrue(((Array) grid.getElements().iterator().next().getLast()).isNested());
        assertEquals(2, grid.getNumberOfDimensions());
        assertEquals("Grid", grid.getTypename());
    }

    @Test
    void structureBecomesARecordOfItsFields() {
        final Record record = (Record) make(type("Position", "STRUCTURE", "SubElements", List.of(
            element("X", "VALUE", "SwDataDefProps", base("sint16")), element("Y", "VALUE", "SwDataDefProps", base("sint16")))));
        assertEquals(List.of("X", "Y"), record.getElements().stream().map(Pair::getFirst).collect(Collectors.toList()));
        assertEquals("sint16", record.getElements().iterator().next().getLast().getTypename());
        // A plain structure gives a Record with fields in declaration order and no dynamic array
        // size profile.
        assertEquals(null, record.getDynamicArraySizeProfile());
    }

    /** Returns "size name:max size" of each dimension of the dynamic array made of the structure {@code fields}. */
    private List<String> dimensions(final String profile, final IImplementationDataTypeElement... fields) {
        final DynamicArray array = (DynamicArray) make(type("Dyn" + profile, "STRUCTURE", "DynamicArraySizeProfile",
            "VSA_" + profile, "SubElements", List.of(fields)));
        assertEquals(DynamicArraySizeProfile.valueOf(profile), array.getProfile());
        return array.getDimensions().stream().map(d -> d.getSizeName() + ":" + d.getMaxSize()).collect(Collectors.toList());
    }

    private IImplementationDataTypeElement value(final String name) {
        return element(name, "VALUE", "SwDataDefProps", base("uint8"));
    }

    @Test
    void dynamicArrayDimensionsFollowTheSizeProfile() {
        // LINEAR gives one dimension, named after the Length field, with the variable array's size
        // 8 as its maximum.
        assertEquals(List.of("Length:8"), dimensions("LINEAR", value("Length"), variable("Data", 8, value("Byte"))));
        // SQUARE uses the one Length field for both nesting levels, with the maxima 4 and 5 taken
        // from the two variable arrays.
        assertEquals(List.of("Length:4", "Length:5"), dimensions("SQUARE", value("Length"),
            variable("Rows", 4, variable("Row", 5, value("Cell")))));
        // The lengths field is an ARRAY of two uint8 items, one per dimension.
        final IImplementationDataTypeElement lengths = element("Lengths", "ARRAY", "SubElements",
            List.of(element("Length", "VALUE", "SwDataDefProps", base("uint8"), "ArraySize", 2)));
        // RECTANGULAR names each dimension by an index into the lengths array: Lengths[0] for the
        // outer level with 4, and Lengths[1] for the inner level with 5.
        assertEquals(List.of("Lengths[0]:4", "Lengths[1]:5"), dimensions("RECTANGULAR", lengths,
            variable("Rows", 4, variable("Row", 5, value("Cell")))));
        // FULLY_FLEXIBLE takes the outer size from Length, with maximum 3. The inner size comes
        // from ItemLength inside each Item structure, with maximum 6.
        assertEquals(List.of("Length:3", "ItemLength:6"), dimensions("FULLY_FLEXIBLE", value("Length"), variable("Items", 3,
            element("Item", "STRUCTURE", "SubElements", List.of(value("ItemLength"), variable("ItemData", 6, value("ItemByte")))))));
    }

    @Test
    void sizeProfileIsTakenFromTheMappedApplicationArrayType() {
        // The structure itself has no profile. The profile comes only from the application array
        // type that the mapping set maps to this implementation type.
        final IImplementationDataType type = type("Dyn", "STRUCTURE", "SubElements", List.of(value("Length"), variable("Data", 8, value("Byte"))));
        final IDataTypeMappingSet mappings = mappingSet("Set", fixture.create(IApplicationArrayDataType.class, "/App/Dyn",
            "DynamicArraySizeProfile", "VSA_LINEAR"), type);
        assertEquals(DynamicArraySizeProfile.LINEAR,
            ((DynamicArray) DataTypeCategory.STRUCTURE.makeDataElement(type, Set.of(mappings))).getProfile());
    }

    @Test
    void typedefIsResolvedAndTakesOverACompuMethod() {
        final ISwDataDefProps baseProps = base("uint8");
        final IImplementationDataType uint8 = type("uint8", "VALUE", "SwDataDefProps", baseProps);
        // The referring props name a compu method; the plain reference below names none.
        final ISwDataDefProps scaled = props("ImplementationDataType", uint8, "CompuMethod", "Celsius");

        final PrimitiveDataElement celsius = (PrimitiveDataElement) make(type("Celsius", "TYPE_REFERENCE", "SwDataDefProps", scaled));
        // With a compu method on the reference, the element keeps the referring props, yet takes
        // its primitive type from the referenced uint8.
        assertSame(scaled, celsius.getSwDataDefProps());
        assertEquals(PrimitiveDataType.UINT8, celsius.getType());
        final PrimitiveDataElement plain = (PrimitiveDataElement) make(type("Plain", "TYPE_REFERENCE", "SwDataDefProps",
            props("ImplementationDataType", uint8)));
        // Without a compu method, the element takes the referenced type's own props.
        assertSame(baseProps, plain.getSwDataDefProps());
    }

    @Test
    void dataReferenceAndOtherCategories() {
        // DATA_REFERENCE yields the shared DataReference instance.
        assertSame(DataReference.INSTANCE, make(type("Pointer", "DATA_REFERENCE")));
        // UNION, FUNCTION_REFERENCE, an unlisted category and a type with no category all yield
        // the shared NullDataElement instance.
        for (final IImplementationDataType type : List.of(type("Union", "UNION"), type("Function", "FUNCTION_REFERENCE"),
            type("Unknown", "COM_AXIS"), fixture.create(IImplementationDataType.class, "/Types/None"))) {
            assertSame(NullDataElement.INSTANCE, make(type));
        }
    }

    // ---- implementation data type of a port's data

    private final IRPortPrototype outer = fixture.create(IRPortPrototype.class, "/Swc/Top/Rp");
    /**
     * outer is the R-port of the fixture's top composition and inner is the R-port of the atomic
     * receiver component; the delegation below joins them.
     */
    private final IRPortPrototype inner = fixture.create(IRPortPrototype.class, "/Swc/Receiver/Rp");
    private final ISwcInternalBehavior behavior = fixture.create(ISwcInternalBehavior.class, "/Swc/Receiver/Behavior");
    private final IApplicationDataType speed = fixture.create(IApplicationDataType.class, "/App/Speed");
    private final IImplementationDataType uint16 = fixture.create(IImplementationDataType.class, "/Types/uint16");
    /**
     * The inner instance ref names the receiver prototype as its context component. The
     * prototype's type has the internal behaviour whose data type mappings apply to the inner
     * port.
     */
    private final IDelegationSwConnector delegation = fixture.create(IDelegationSwConnector.class, "/Swc/Top/Delegation",
        "OuterPort", outer, "CompositionSwComponentType", fixture.composition, "InnerPort",
        fixture.create(IRPortInCompositionInstanceRef.class, "/Swc/Top/Delegation/Inner", "TargetRPort", inner, "ContextComponent",
            fixture.create(ISwComponentPrototype.class, "/Swc/Top/Receiver", "Type",
                fixture.create(IAtomicSwComponentType.class, "/Swc/Receiver", "InternalBehavior", behavior))));

    {
        // Instance initialisers run in textual order with the field initialisers, so this block
        // runs after delegation exists and registers it as the top composition's only connector.
        fixture.model.set(fixture.composition, "Connectors", List.of(delegation));
    }

    /**
     * Arguments come in pairs, application type then implementation type, and each pair becomes
     * one data type map. An odd count makes the loop read past the end of the array.
     */
    private IDataTypeMappingSet mappingSet(final String name, final Object... applicationAndImplementationTypes) {
        final List<IDataTypeMap> maps = new ArrayList<>();
        for (int i = 0; i < applicationAndImplementationTypes.length; i += 2) {
            maps.add(fixture.create(IDataTypeMap.class, "/Maps/" + name + "/" + i, "ApplicationDataType",
                applicationAndImplementationTypes[i], "ImplementationDataType", applicationAndImplementationTypes[i + 1]));
        }
        return fixture.create(IDataTypeMappingSet.class, "/Maps/" + name, "DataTypeMaps", maps);
    }

    /**
     * Only the first part of the returned pair is checked. Each call builds a fresh context, so
     * model changes made earlier in the test are seen.
     */
    private IImplementationDataType implementationOf(final IAutosarDataType type, final IRPortPrototype port) {
        return DataTypeCategory.getImplementationDataType(type, port, fixture.context()).getFirst();
    }

    @Test
    void implementationTypeIsMappedOnTheDelegationPath() {
        // From the inner port, the path to the outermost port holds exactly the one delegation.
        final ConnectionPath path = DataTypeCategory.findConnectionPathToOutermostPort(inner, fixture.context().getDatabaseRoot());
        assertTrue(path.isValid());
        assertEquals(List.of(delegation), path.getConnections());
        // A port that no connector of the root composition touches yields an invalid path.
        assertFalse(DataTypeCategory.searchConnection(new ConnectionPath(), fixture.system.getRootSoftwareComposition(),
            fixture.create(IRPortPrototype.class, "/Swc/Other/Rp")).isValid());

        fixture.model.set(behavior, "DataTypeMappings", List.of(mappingSet("Inner", speed, uint16)));
        // Seen from the inner port, the behaviour's mapping gives uint16.
        assertSame(uint16, implementationOf(speed, inner));
        final IImplementationDataType uint32 = fixture.create(IImplementationDataType.class, "/Types/uint32");
        fixture.model.set(fixture.composition, "DataTypeMappings", List.of(mappingSet("Top", speed, uint32)));
        // Seen from the outer port, the composition's mapping is used, so the same application
        // type resolves to uint32.
        assertSame(uint32, implementationOf(speed, outer));
        // An implementation type passed in comes back unchanged.
        assertSame(uint16, implementationOf(uint16, outer));
    }

    @Test
    void implementationTypeFollowsPortInterfaceMappings() {
        final IApplicationDataType celsius = fixture.create(IApplicationDataType.class, "/App/Celsius");
        final IImplementationDataType sint16 = fixture.create(IImplementationDataType.class, "/Types/sint16");
        fixture.model.set(fixture.composition, "DataTypeMappings", List.of(mappingSet("Top", speed, uint16, celsius, sint16)));
        // The delegation's interface mapping pairs a data prototype of type speed with one of type
        // celsius.
        fixture.model.set(delegation, "Mapping", fixture.create(IVariableAndParameterInterfaceMapping.class, "/If/Mapping",
            "DataMappings", List.of(fixture.create(IDataPrototypeMapping.class, "/If/Mapping/Data",
                "FirstDataPrototype", fixture.create(IVariableDataPrototype.class, "/If/Speed", "Type", speed),
                "SecondDataPrototype", fixture.create(IVariableDataPrototype.class, "/If/Celsius", "Type", celsius)))));

        // Seen from the outer port, speed is swapped for celsius through the prototype mapping
        // before the composition's mapping applies, giving sint16. In the same way, celsius gives
        // uint16.
        assertSame(sint16, implementationOf(speed, outer));
        assertSame(uint16, implementationOf(celsius, outer));
    }

    @Test
    void applicationTypeWithoutMappedImplementationTypeIsFatal() {
        // No mapping set exists anywhere, so the lookup throws and reports exactly one status
        // message naming the application type.
        assertThrows(FatalErrorException.class, () -> implementationOf(speed, outer));
        assertEquals(List.of(GeneratorOperationStatus.FAILED_TO_FIND_MAPPED_IMPL_DATA_TYPE("Speed").toString()), fixture.messages());
    }

    @Test
    void applicationTypeOfAPortOffTheDelegationPathIsFatal() {
        fixture.model.set(behavior, "DataTypeMappings", List.of(mappingSet("Inner", speed, uint16)));
        // The inner behaviour does map speed, but this port lies on no delegation path, so that
        // mapping is never reached and the lookup throws.
        assertThrows(FatalErrorException.class, () -> implementationOf(speed, fixture.create(IRPortPrototype.class, "/Swc/Other/Rp")));
    }

    @Test
    void applicationTypeWithoutAnyDelegationConnectorIsFatal() {
        // With no connectors there is no delegation path, and the lookup fails with the same
        // single message as a missing mapping.
        fixture.model.set(fixture.composition, "Connectors", List.of());
        assertThrows(FatalErrorException.class, () -> implementationOf(speed, outer));
        assertEquals(List.of(GeneratorOperationStatus.FAILED_TO_FIND_MAPPED_IMPL_DATA_TYPE("Speed").toString()), fixture.messages());
    }
}
