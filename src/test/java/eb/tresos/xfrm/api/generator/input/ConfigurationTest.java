/*
 * Tests how the configuration tree is read. The data context adapter exposes a container's scalar
 * values, string lists and references, and reports enabled mandatory parameters that have no
 * value. It also moves through modules, children, choices, parents and XPath expressions. The
 * Factory turns containers into typed cache objects whose references are resolved on each get,
 * against objects built later. Every test works on the fixture's ComXf module and its XfrmGeneral
 * container.
 */
package eb.tresos.xfrm.api.generator.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.XfrmFixture;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.IScalars;
import eb.tresos.xfrm.api.generator.input.adapter.IStructure;
import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.input.entity.os.OsApplicationCache;
import eb.tresos.xfrm.api.generator.input.entity.os.OsCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class ConfigurationTest {

    private final XfrmFixture fixture = new XfrmFixture();
    private final Context context = fixture.context();
    private final DCtxt general = fixture.xfrm.add("XfrmGeneral");

    /**
     * Builds a new adapter root on every call, so it sees whatever the test has added to the
     * container before the call.
     */
    private AbstractDataContext general() {
        return DataContextAdapter.newRoot(context).getStructure().getModuleXfrm("ComXf").get().getStructure()
            .getChild("XfrmGeneral").get();
    }

    private static List<String> names(final Stream<AbstractDataContext> contexts) {
        // Collects the structure names of the contexts in stream order.
        return contexts.map(c -> c.getStructure().getName()).collect(Collectors.toList());
    }

    @Test
    void valuesAreReadAsConfigured() {
        final IISignal signal = fixture.create(IISignal.class, "/Com/Speed");
        general.add("Flag", true);
        general.add("Count", 42);
        general.add("Ratio", 0.5);
        general.add("Name", "Speed");
        // "Uint32" differs only in case from the constant UINT32 that getEnumeration returns for
        // it.
        general.add("Length", "Uint32");
        final DCtxt names = general.add("Names");
        // The numbered children "0" and "1" form a string list, which getStrings returns in that
        // order.
        names.add("0", "a");
        names.add("1", "b");
        // One reference points into the configuration and one into the model; they are read in
        // different ways below.
        general.addReference("ApplicationRef", "/Os/OsApplication/AppCore0");
        general.addReference("SignalRef", "/Com/Speed");

        final IScalars data = general().getData();
        assertEquals(Optional.of(true), data.getBoolean("Flag"));
        // Integers come back as Long and floats as BigDecimal, so 42 is compared as 42L and 0.5 as
        // BigDecimal "0.5".
        assertEquals(Optional.of(42L), data.getInteger("Count"));
        assertEquals(Optional.of(new BigDecimal("0.5")), data.getFloat("Ratio"));
        assertEquals(Optional.of("Speed"), data.getString("Name"));
        assertEquals(Optional.of(BufferLengthType.UINT32), data.getEnumeration("Length", BufferLengthType.class));
        assertEquals(List.of("a", "b"), StreamSupport.stream(data.getStrings("Names").spliterator(), false).collect(Collectors.toList()));
        assertTrue(data.has("Name"));
        assertFalse(data.has("Missing"));
        // A missing parameter gives an empty Optional and no message, as the final check of this
        // test confirms.
        assertEquals(Optional.empty(), data.getBoolean("Missing"));
        assertEquals(Optional.empty(), data.getString("Missing"));

        final IStructure structure = general().getStructure();
        // The same values can also be read as children whose data holds a single value.
        assertEquals(Optional.of(42L), structure.getChild("Count").get().getData().getInteger());
        assertEquals(Optional.of("Speed"), structure.getChild("Name").get().getData().getString());
        // A reference into the configuration resolves to the data context of the target container,
        // while one into the model resolves to the entity itself.
        assertEquals("/Os/OsApplication/AppCore0",
            structure.getChild("ApplicationRef").get().getData().getReference().get().getStructure().getPath());
        assertSame(signal, structure.getChild("SignalRef").get().getData().getReferencedEntity().get());
        // A plain string parameter yields neither kind of reference.
        assertEquals(Optional.empty(), structure.getChild("Name").get().getData().getReferencedEntity());
        assertEquals(Optional.empty(), structure.getChild("Name").get().getData().getReference());
        assertEquals(List.of(), fixture.messages());
    }

    @Test
    void enabledParameterWithoutValueIsReportedUnlessOptional() {
        // Both parameters exist without a value; only the one with the OPTIONAL attribute stays
        // silent when read.
        general.add("Optional", null).setAttribute("OPTIONAL", true);
        general.add("Mandatory", null);

        assertEquals(Optional.empty(), general().getData().getBoolean("Optional"));
        assertEquals(List.of(), fixture.messages());
        assertEquals(Optional.empty(), general().getData().getInteger("Mandatory"));
        // Reading the mandatory parameter forwards a message naming the container path and the
        // parameter, and still returns empty.
        assertEquals(List.of(GeneratorOperationStatus.MANDATORY_XDM_PATH_NOT_EXISTING("/ComXf/XfrmGeneral", "Mandatory").toString()),
            fixture.messages());
    }

    @Test
    void structureIsNavigated() {
        // A second module of kind Xfrm lets the XPath listing below return two modules.
        fixture.root.addModule("E2EXf", "Xfrm");
        fixture.addMapping("SpeedMapping", "/Com/Speed", false);

        final IStructure root = DataContextAdapter.newRoot(context).getStructure();
        assertEquals("/E2EXf", root.getModuleXfrm("E2EXf").get().getStructure().getPath());
        // A module name that is not configured gives an empty result.
        assertEquals(Optional.empty(), root.getModuleXfrm("SomeIpXf"));
        // The expression lists the modules configured as Xfrm, in the order they were added.
        assertEquals(List.of("ComXf", "E2EXf"), names(root.getListByXPath("as:modconf('Xfrm')")));
        assertEquals("/Os", root.getModule("Os").get().getStructure().getPath());
        final IStructure signal = root.getXPath("ComXf/XfrmImplementationMapping/SpeedMapping/XfrmSignal").get().getStructure();
        // The alternative is found through the choice parameter and resolves to the container
        // named by its value.
        assertEquals("XfrmISignalRefChoice", signal.getAlternative("XfrmSignalChoice").get().getStructure().getName());
        assertEquals(Optional.empty(), signal.getAlternative("Missing"));
        // Only XfrmSignalChoice is listed as a direct child of XfrmSignal.
        assertEquals(List.of("XfrmSignalChoice"), names(signal.getChildren()));
        assertEquals("SpeedMapping", signal.getParent().get().getStructure().getName());
        // An absolute XPath works from any node, and ".." steps up to the parent, here from the
        // OsApplication container to /Os.
        assertEquals("/Os", signal.getXPath("/Os/OsApplication/..").get().getStructure().getPath());
        assertEquals(Optional.empty(), signal.getChild("Missing"));
    }

    @Test
    void factoryBuildsObjectsAndReferencesResolveToRegisteredOnes() {
        // The mapping refers to AppCore1 before the factory has built the Os module.
        fixture.addMapping("SpeedMapping", "/Com/Speed", false).addReference("XfrmOsApplicationRef", "/Os/OsApplication/AppCore1");
        final Factory factory = new Factory(context);
        final AbstractDataContext root = DataContextAdapter.newRoot(context);

        final XfrmImplementationMappingCache mapping =
            factory.newModuleXfrm(root, XfrmCache.class, "ComXf").get().getXfrmImplementationMapping().get(0);
        final Reference<OsApplicationCache> reference = mapping.getXfrmOsApplicationRef().get();
        assertEquals("/Os/OsApplication/AppCore1", reference.getReferencePath());
        // The reference stays unresolved until the Os module is built through the same factory.
        // After that, the same Reference object yields AppCore1, so the lookup happens when get is
        // called.
        assertEquals(Optional.empty(), reference.get());
        factory.newModule(root, OsCache.class, "Os");
        assertEquals("AppCore1", reference.get().get().getName());

        // An optional reference that is not configured is an empty Optional, not an unresolved
        // Reference.
        assertEquals(Optional.empty(), mapping.getXfrmTransformationTechnologyRef());
        // Each factory method answers a missing name with an empty result: an empty Optional for
        // single objects, modules and references, and an empty list for collections.
        assertEquals(Optional.empty(), factory.newInstance(root, XfrmCache.class, "Missing"));
        assertEquals(List.of(), factory.newCollection(root, OsApplicationCache.class, "Missing"));
        assertEquals(Optional.empty(), factory.newReference(root, OsApplicationCache.class, "Missing"));
        assertEquals(Optional.empty(), factory.newModule(root, OsCache.class, "EcuM"));
    }
}
