/*
 * Tests SafeTransformation.checkIfIsSafeTransformation, which decides whether an Xfrm
 * implementation mapping counts as safety protected. Each test builds a model through XfrmFixture:
 * transformation chains, signals or signal groups, receiver com specs, delegation connectors and
 * Xfrm configuration mappings. isSafe then builds a Cache from a fresh context and an
 * EndToEndTransformationComSpecPropsRetriever from the cache's maps, and hands the named mapping
 * to the check. In these tests a configured XfrmIsSafetyTransformer value decides the result.
 * Without one, a SAFETY transformer in the chain counts as safe unless a receiver com spec reached
 * from the mapping sets DisableEndToEndCheck.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IReceiverComSpec;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IDataTransformation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationISignalProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationISignalProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.FatalErrorException;
import eb.tresos.xfrm.api.generator.XfrmFixture;
import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;

import java.util.List;

import org.junit.jupiter.api.Test;

class SafeTransformationTest {

    /**
     * JUnit creates a new test instance per test method by default, so every test starts from an
     * empty fixture and the elements created in these field initialisers.
     */
    private final XfrmFixture fixture = new XfrmFixture();
    /**
     * One serializer technology is shared by both chains, so the chains differ only in the SAFETY
     * technology.
     */
    private final ITransformationTechnology serializer = fixture.create(ITransformationTechnology.class, "/Xf/SomeIp",
        "TransformerClass", TransformerClassEnum.SERIALIZER);
    /**
     * The safe chain lists the serializer followed by an E2E technology of class SAFETY; the plain
     * chain below holds only the serializer.
     */
    private final IDataTransformation safeChain = fixture.create(IDataTransformation.class, "/Xf/Safe", "TransformerChains",
        List.of(serializer, fixture.create(ITransformationTechnology.class, "/Xf/E2E", "TransformerClass", TransformerClassEnum.SAFETY)));
    private final IDataTransformation plainChain = fixture.create(IDataTransformation.class, "/Xf/Plain", "TransformerChains", List.of(serializer));
    /**
     * speed is the system signal that signal mappings link to, and data is the data element that
     * the receiver com specs and instance refs point at.
     */
    private final ISystemSignal speed = fixture.create(ISystemSignal.class, "/Sys/Speed");
    private final IVariableDataPrototype data = fixture.create(IVariableDataPrototype.class, "/If/Data");

    /**
     * The context and cache are built anew on each call, so every model element and mapping must
     * be set up before isSafe runs. The retriever gets the signal, signal group and port maps from
     * that same cache.
     */
    private boolean isSafe(final String mappingName) {
        final Context context = fixture.context();
        final Cache cache = fixture.cache(context);
        final EndToEndTransformationComSpecPropsRetriever retriever = new EndToEndTransformationComSpecPropsRetriever(
            cache.getSystemSignalToSenderReceiverMapping(), cache.getSystemSignalGroupMapping(), cache.getPortToPortMap());
        return SafeTransformation.checkIfIsSafeTransformation(context, mapping(cache, mappingName), retriever);
    }

    /**
     * Returns the first mapping with the given name. Optional.get throws NoSuchElementException
     * when the cache has no Xfrm configuration or no mapping of that name.
     */
    private static XfrmImplementationMappingCache mapping(final Cache cache, final String name) {
        return cache.getXfrm().get().getXfrmImplementationMapping().stream().filter(m -> m.getName().equals(name)).findFirst().get();
    }

    /** An R-port whose receiver com spec for the data carries E2E props with the given DisableEndToEndCheck. */
    private IRPortPrototype receiverPort(final String path, final boolean disableCheck) {
        // The com spec names data as its data element, so the check can match it against the
        // mapped data prototype. Its single E2E props entry carries the disable flag.
        return fixture.create(IRPortPrototype.class, path, "RequiredComSpecs", List.of(fixture.create(IReceiverComSpec.class,
            path + "/ComSpec", "DataElement", data, "TransformationComSpecPropss", List.of(fixture.create(
                IEndToEndTransformationComSpecProps.class, path + "/E2E", "DisableEndToEndCheck", disableCheck)))));
    }

    /** Delegates the outer R-port of the top composition to an inner R-port that disables the E2E check. */
    private IVariableDataPrototypeInSystemInstanceRef delegatedDisablingElement() {
        // The outer port has no com spec of its own; the only com spec is on the inner port behind
        // the delegation.
        final IRPortPrototype outer = fixture.create(IRPortPrototype.class, "/Swc/Top/Rp");
        // This replaces every connector of the fixture's top composition with the one delegation,
        // whose inner port disables the E2E check.
        fixture.model.set(fixture.composition, "Connectors", List.of(fixture.create(IDelegationSwConnector.class,
            "/Swc/Top/Delegation", "OuterPort", outer, "InnerPort", fixture.create(IRPortInCompositionInstanceRef.class,
                "/Swc/Top/Delegation/Inner", "TargetRPort", receiverPort("/Swc/Receiver/Rp", true)))));
        // The instance ref starts at the outer port, so a disabling result can only come from
        // following the delegation to the inner port.
        return fixture.create(IVariableDataPrototypeInSystemInstanceRef.class, "/Ecu/EcuA/Element",
            "ContextPort", outer, "TargetDataPrototype", data);
    }

    @Test
    void configuredSafetyFlagIsTaken() {
        // Both signals are registered so that mappings can refer to them by path.
        fixture.create(IISignal.class, "/Com/Safe", "DataTransformation", safeChain);
        fixture.create(IISignal.class, "/Com/Plain", "DataTransformation", plainChain);
        // The third addMapping argument is false for signal mappings and true for the signal group
        // mapping in a later test. The added XfrmIsSafetyTransformer value contradicts what the
        // chain alone would give.
        fixture.addMapping("SafeButConfiguredUnsafe", "/Com/Safe", false).add("XfrmIsSafetyTransformer", false);
        fixture.addMapping("PlainButConfiguredSafe", "/Com/Plain", false).add("XfrmIsSafetyTransformer", true);

        // The configured flag is taken over the chain: the safe chain reads unsafe and the plain
        // chain reads safe.
        assertFalse(isSafe("SafeButConfiguredUnsafe"));
        assertTrue(isSafe("PlainButConfiguredSafe"));
    }

    @Test
    void safeWhenTheChainHasASafetyTransformerAndNoComSpecDisablesTheCheck() {
        fixture.create(IISignal.class, "/Com/Safe", "DataTransformation", safeChain);
        fixture.create(IISignal.class, "/Com/Plain", "DataTransformation", plainChain);
        // With no safety flag configured and no instance ref, only the chain and the com specs the
        // check can reach decide the result.
        fixture.addMapping("Safe", "/Com/Safe", false);
        fixture.addMapping("Plain", "/Com/Plain", false);

        assertTrue(isSafe("Safe"));
        // The plain chain has no SAFETY technology, so the mapping is unsafe.
        assertFalse(isSafe("Plain"));
    }

    @Test
    void comSpecOfTheInstanceRefsRPortDisablesTheCheck() {
        fixture.create(IISignal.class, "/Com/Safe", "DataTransformation", safeChain);
        // The ports are not referenced by any other element; the instance refs below reach them by
        // path.
        receiverPort("/Swc/Disabling/Rp", true);
        receiverPort("/Swc/Enabling/Rp", false);
        for (final String port : List.of("Disabling", "Enabling")) {
            // Each mapping gets an instance ref whose TARGET is the data element. Its CONTEXT
            // lists the top composition port first and the receiver's R-port second. The mapping
            // name equals the port name, which lets the loop build both paths from one string.
            final DCtxt instanceRef = fixture.addMapping(port, "/Com/Safe", false).add("XfrmVariableDataPrototypeInstanceRef");
            instanceRef.addReference("TARGET", "/If/Data");
            final DCtxt contexts = instanceRef.add("CONTEXT");
            contexts.addReference("0", "/Swc/Top/" + port);
            contexts.addReference("1", "/Swc/" + port + "/Rp");
        }

        // Only the com spec with DisableEndToEndCheck true makes the mapping unsafe, although both
        // mappings use the same safe chain.
        assertFalse(isSafe("Disabling"));
        assertTrue(isSafe("Enabling"));
    }

    @Test
    void comSpecOfADelegatedRPortOfTheSignalsMappingDisablesTheCheck() {
        // The signal names speed as its system signal, which links it to the sender receiver
        // mapping registered below.
        fixture.create(IISignal.class, "/Com/Safe", "DataTransformation", safeChain, "SystemSignal", speed);
        // The signal mapping's data element is the instance ref on the outer delegated port. The
        // check has to find the mapping through the system signal and then follow the delegation
        // to the inner com spec.
        fixture.mapData(fixture.create(ISenderReceiverToSignalMapping.class, "/Ecu/EcuA/Sr",
            "DataElement", delegatedDisablingElement(), "SystemSignal", speed));
        fixture.addMapping("Safe", "/Com/Safe", false);

        // The chain is safe, but the delegated com spec disables the check, so the result is
        // false.
        assertFalse(isSafe("Safe"));
    }

    @Test
    void comSpecOfADelegatedRPortOfTheSignalGroupsMappingDisablesTheCheck() {
        // The signal group uses the safe chain as its com based transformation and is linked to
        // the group mapping through the system signal group door.
        final ISystemSignalGroup door = fixture.create(ISystemSignalGroup.class, "/Sys/Door");
        fixture.create(IISignalGroup.class, "/Com/Door", "ComBasedSignalGroupTransformation", safeChain, "SystemSignalGroup", door);
        fixture.mapData(fixture.create(ISenderReceiverToSignalGroupMapping.class, "/Ecu/EcuA/Group",
            "DataElement", delegatedDisablingElement(), "SignalGroup", door));
        fixture.addMapping("Door", "/Com/Door", true);

        // The group case ends like the signal case: the delegated com spec disabling the check
        // makes the mapping unsafe.
        assertFalse(isSafe("Door"));
    }

    @Test
    void signalWithoutDataTransformationIsFatal() {
        // The signal has no DataTransformation, so the check cannot find a chain for it.
        fixture.create(IISignal.class, "/Com/Speed");
        fixture.addMapping("SpeedMapping", "/Com/Speed", false);

        // The check throws, and it reports exactly one status message, built from the signal's
        // short name and the mapping name.
        assertThrows(FatalErrorException.class, () -> isSafe("SpeedMapping"));
        assertEquals(List.of(GeneratorOperationStatus.FAILED_TO_GET_DATA_TRANSFORMATION_REF("Speed", "SpeedMapping").toString()),
            fixture.messages());
    }

    @Test
    void firstEndToEndPropsOfTheSignalOrSignalGroupAreTaken() {
        // The signal's props list starts with a props entry that is not E2E, followed by two E2E
        // entries; the group has one E2E entry.
        final IEndToEndTransformationISignalProps signalProps = fixture.create(IEndToEndTransformationISignalProps.class, "/Com/Speed/E2E");
        final IEndToEndTransformationISignalProps groupProps = fixture.create(IEndToEndTransformationISignalProps.class, "/Com/Door/E2E");
        fixture.create(IISignal.class, "/Com/Speed", "TransformationISignalPropss",
            List.of(fixture.create(ITransformationISignalProps.class, "/Com/Speed/SomeIp"), signalProps,
                fixture.create(IEndToEndTransformationISignalProps.class, "/Com/Speed/E2E2")));
        fixture.create(IISignalGroup.class, "/Com/Door", "TransformationISignalPropss", List.of(groupProps));
        fixture.addMapping("Speed", "/Com/Speed", false);
        fixture.addMapping("Door", "/Com/Door", true);
        // /Com/None names no model element, so its choice has no transformation props.
        fixture.addMapping("None", "/Com/None", false);

        final Cache cache = fixture.cache(fixture.context());
        final XfrmSignalChoiceCache signal = mapping(cache, "Speed").getXfrmSignal().get().getXfrmSignalChoice().get();
        final XfrmSignalChoiceCache group = mapping(cache, "Door").getXfrmSignal().get().getXfrmSignalChoice().get();
        // The mapping created with false resolves to a signal rather than a signal group choice.
        assertFalse(signal.isISignalGroupRefChoice());
        // The first E2E entry is taken: the leading props entry that is not E2E and the second E2E
        // entry are both skipped.
        assertSame(signalProps, signal.getTransformationISignalProps().get());
        assertSame(groupProps, group.getTransformationISignalProps().get());
        // A missing signal yields an empty Optional rather than an exception.
        assertTrue(mapping(cache, "None").getXfrmSignal().get().getXfrmSignalChoice().get().getTransformationISignalProps().isEmpty());
    }
}
