/*
 * Tests Cache, the generator input built from a Context, a root data context and a module
 * identifier. The cache reads the Xfrm and Os configuration into typed caches and resolves their
 * references into the model. It indexes the ECU extract: system signals to data mappings, signal
 * groups to group mappings, signal groups to the PDUs that carry them, and outer ports to inner
 * ports. A missing module, ECU id or ECU extract ends construction with a fatal message. Invalid
 * mappings are reported and left out of the indexes. The cache also feeds BufferLengthType and
 * PartitionHandler.
 */
package eb.tresos.xfrm.api.generator.input.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAbstractProvidedPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IClientServerToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ITriggerToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.ITriggerInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.FatalErrorException;
import eb.tresos.xfrm.api.generator.XfrmFixture;
import eb.tresos.xfrm.api.generator.input.Reference;
import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmVariableDataPrototypeInstanceRefCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;
import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CacheTest {

    private final XfrmFixture fixture = new XfrmFixture();

    /**
     * Builds a new Context and Cache on every call; the tests call it only after the model and
     * configuration are complete.
     */
    private Cache cache() {
        return fixture.cache(fixture.context());
    }

    @Test
    void cacheHoldsTheXfrmAndOsConfiguration() {
        final DCtxt general = fixture.xfrm.add("XfrmGeneral");
        // Two general parameters are read back as Optional booleans. XfrmBufferLengthType is not
        // set, so it reads as empty.
        general.add("XfrmDevErrorDetect", true);
        general.add("XfrmVersionInfoApi", false);
        // Each model entity is created at the path that the mapping references below, so the cache
        // resolves those references to these same objects.
        final IISignalGroup group = fixture.create(IISignalGroup.class, "/Com/Door");
        final ITransformationTechnology technology = fixture.create(ITransformationTechnology.class, "/Xf/E2E");
        final IBswModuleEntry transformer = fixture.create(IBswModuleEntry.class, "/Bsw/Transformer");
        final IBswModuleEntry inverse = fixture.create(IBswModuleEntry.class, "/Bsw/InvTransformer");
        final ISwComponentPrototype component = fixture.create(ISwComponentPrototype.class, "/Swc/Top/Receiver");
        final IRPortPrototype port = fixture.create(IRPortPrototype.class, "/Swc/Receiver/Rp");
        final IVariableDataPrototype data = fixture.create(IVariableDataPrototype.class, "/If/Door");
        // With true the mapping uses the ISignalGroup choice, which the choice cache reports
        // through isISignalGroupRefChoice.
        final DCtxt mapping = fixture.addMapping("DoorMapping", "/Com/Door", true);
        mapping.addReference("XfrmOsApplicationRef", "/Os/OsApplication/AppCore1");
        mapping.addReference("XfrmTransformationTechnologyRef", "/Xf/E2E");
        mapping.addReference("XfrmTransformerBswModuleEntryRef", "/Bsw/Transformer");
        mapping.addReference("XfrmInvTransformerBswModuleEntryRef", "/Bsw/InvTransformer");
        mapping.add("XfrmIsSafetyTransformer", true);
        // The instance ref holds a TARGET and a CONTEXT list. The first CONTEXT entry is the
        // component prototype and the second the port; the cache returns them as context component
        // and context port.
        final DCtxt instanceRef = mapping.add("XfrmVariableDataPrototypeInstanceRef");
        instanceRef.addReference("TARGET", "/If/Door");
        final DCtxt contexts = instanceRef.add("CONTEXT");
        contexts.addReference("0", "/Swc/Top/Receiver");
        contexts.addReference("1", "/Swc/Receiver/Rp");

        final Cache cache = cache();
        // The cache hands out the same IAUTOSAR root object that the model loads.
        assertSame(fixture.model.load(IAUTOSAR.class), cache.getDatabaseRoot());
        assertTrue(cache.getOs().isPresent());
        final XfrmGeneralCache generalCache = cache.getXfrm().get().getXfrmGeneral().get();
        assertEquals(Optional.of(true), generalCache.getXfrmDevErrorDetect());
        assertEquals(Optional.of(false), generalCache.getXfrmVersionInfoApi());
        assertEquals(Optional.empty(), generalCache.getXfrmBufferLengthType());

        final XfrmImplementationMappingCache mappingCache = cache.getXfrm().get().getXfrmImplementationMapping().get(0);
        assertEquals("DoorMapping", mappingCache.getName());
        // OsApplication references resolve to entries of the Os cache, here AppCore1 by name.
        // Model references resolve to the very entities created above, which assertSame checks.
        assertEquals("AppCore1", mappingCache.getXfrmOsApplicationRef().flatMap(Reference::get).get().getName());
        assertSame(technology, mappingCache.getXfrmTransformationTechnologyRef().get().getTarget().get());
        assertSame(transformer, mappingCache.getXfrmTransformerBswModuleEntryRef().get().getTarget().get());
        assertSame(inverse, mappingCache.getXfrmInvTransformerBswModuleEntryRef().get().getTarget().get());
        assertEquals(Optional.of(true), mappingCache.getXfrmIsSafetyTransformer());
        final XfrmVariableDataPrototypeInstanceRefCache instanceRefCache = mappingCache.getXfrmVariableDataPrototypeInstanceRef().get();
        // The TARGET reference is itself a reference, so two getTarget calls lead to the data
        // prototype.
        assertSame(data, instanceRefCache.getTarget().get().getTarget().get());
        assertSame(component, instanceRefCache.getContextComponent().get());
        assertSame(port, instanceRefCache.getContextPort().get());
        final XfrmSignalChoiceCache choice = mappingCache.getXfrmSignal().get().getXfrmSignalChoice().get();
        assertTrue(choice.isISignalGroupRefChoice());
        assertSame(group, choice.getXfrmSignalGroupRef().get().getTarget().get());
        // The signal reference alternative is not chosen, so it reads as empty.
        assertEquals(Optional.empty(), choice.getXfrmSignalRef());
        // A complete configuration produces no messages.
        assertEquals(List.of(), fixture.messages());
    }

    @Test
    void missingModuleConfigurationEcuIdOrEcuExtractIsFatal() {
        // Three setups each stop construction with FatalErrorException and one message: a module
        // identifier that is not configured, a generator context without "ecuid", and an ecuid
        // naming an ECU that has no system.
        assertFatal(fixture, "SomeIpXf", GeneratorOperationStatus.FAILED_TO_GET_MODULE_CONFIG("SomeIpXf"));
        final XfrmFixture withoutEcuId = new XfrmFixture();
        withoutEcuId.generatorContext.removeVariable("ecuid");
        assertFatal(withoutEcuId, "ComXf", GeneratorOperationStatus.FAILED_TO_FIND_ECU_ID());
        final XfrmFixture otherEcu = new XfrmFixture();
        otherEcu.generatorContext.setVariable("ecuid", "EcuB");
        assertFatal(otherEcu, "ComXf", GeneratorOperationStatus.FAILED_TO_FIND_ECU_EXTRACT());
    }

    private static void assertFatal(final XfrmFixture input, final String identifier, final APIOperationStatus status) {
        final Context context = input.context();
        // The exception comes from the constructor itself, so no cache is ever returned.
        assertThrows(FatalErrorException.class, () -> new Cache(context, DataContextAdapter.newRoot(context), identifier));
        assertEquals(List.of(status.toString()), input.messages());
    }

    @Test
    void ecuExtractMappingsAreIndexed() {
        // These are the signals and ports that the data mappings and connectors below refer to.
        final ISystemSignal speed = fixture.create(ISystemSignal.class, "/Sys/Speed");
        final ISystemSignal wakeUp = fixture.create(ISystemSignal.class, "/Sys/WakeUp");
        final ISystemSignal call = fixture.create(ISystemSignal.class, "/Sys/Call");
        final ISystemSignal result = fixture.create(ISystemSignal.class, "/Sys/Result");
        final ISystemSignalGroup door = fixture.create(ISystemSignalGroup.class, "/Sys/Door");
        final IRPortPrototype outer = fixture.create(IRPortPrototype.class, "/Swc/Top/Rp");
        final IRPortPrototype inner = fixture.create(IRPortPrototype.class, "/Swc/Receiver/Rp");
        final IAbstractProvidedPortPrototype outerP = fixture.create(IAbstractProvidedPortPrototype.class, "/Swc/Top/Pp");
        final IAbstractProvidedPortPrototype innerP = fixture.create(IAbstractProvidedPortPrototype.class, "/Swc/Sender/Pp");
        // The data element instance ref has the outer R-port as its context port; a connector
        // below links that port to an inner one.
        final IVariableDataPrototypeInSystemInstanceRef element =
            fixture.create(IVariableDataPrototypeInSystemInstanceRef.class, "/Ecu/EcuA/Element", "ContextPort", outer);
        final ISenderReceiverToSignalMapping senderReceiver = fixture.create(ISenderReceiverToSignalMapping.class,
            "/Ecu/EcuA/Sr", "DataElement", element, "SystemSignal", speed);
        final ITriggerToSignalMapping trigger = fixture.create(ITriggerToSignalMapping.class, "/Ecu/EcuA/Trigger",
            "Trigger", fixture.create(ITriggerInSystemInstanceRef.class, "/Ecu/EcuA/TriggerRef", "ContextPort", outer),
            "SystemSignal", wakeUp);
        // A client-server mapping refers to two signals, call and return, and is indexed under
        // each of them.
        final IClientServerToSignalMapping clientServer = fixture.create(IClientServerToSignalMapping.class,
            "/Ecu/EcuA/Cs", "CallSignal", call, "ReturnSignal", result);
        final ISenderReceiverToSignalGroupMapping groupMapping = fixture.create(ISenderReceiverToSignalGroupMapping.class,
            "/Ecu/EcuA/Group", "SignalGroup", door, "DataElement", element);
        // All four data mappings go into the single system mapping of EcuA.
        fixture.mapData(senderReceiver, trigger, clientServer, groupMapping);
        // Two delegation connectors on the top composition: one from an outer R-port to an inner
        // R-port, and one from an outer provided port to an inner P-port. The port map indexes
        // each outer port to its inner port.
        fixture.model.set(fixture.composition, "Connectors", List.of(
            fixture.create(IDelegationSwConnector.class, "/Swc/Top/ToReceiver", "OuterPort", outer, "InnerPort",
                fixture.create(IRPortInCompositionInstanceRef.class, "/Swc/Top/ToReceiver/Inner", "TargetRPort", inner)),
            fixture.create(IDelegationSwConnector.class, "/Swc/Top/FromSender", "OuterPort", outerP, "InnerPort",
                fixture.create(IPPortInCompositionInstanceRef.class, "/Swc/Top/FromSender/Inner", "TargetPPort", innerP))));
        final IISignalGroup signalGroup = fixture.create(IISignalGroup.class, "/Com/Door");
        // The PDU carries the signal group through one ISignalToIPduMapping.
        final IISignalIPdu pdu = fixture.create(IISignalIPdu.class, "/Com/DoorPdu", "ISignalToPduMappings",
            List.of(fixture.create(IISignalToIPduMapping.class, "/Com/DoorPdu/Door", "ISignalGroup", signalGroup)));

        final Cache cache = cache();
        // The signal index maps each system signal to the mappings that use it. Speed, WakeUp,
        // Call and Result therefore each get a one-element list.
        assertEquals(List.of(senderReceiver), cache.getSystemSignalToDataMapping().get(speed));
        assertEquals(List.of(trigger), cache.getSystemSignalToDataMapping().get(wakeUp));
        assertEquals(List.of(clientServer), cache.getSystemSignalToDataMapping().get(call));
        assertEquals(List.of(clientServer), cache.getSystemSignalToDataMapping().get(result));
        // The sender-receiver index holds only the sender-receiver signal; trigger and
        // client-server signals are absent from it.
        assertEquals(Set.of(speed), cache.getSystemSignalToSenderReceiverMapping().keySet());
        assertEquals(List.of(senderReceiver), cache.getSystemSignalToSenderReceiverMapping().get(speed));
        // Group mappings go into a separate index keyed by the system signal group.
        assertEquals(List.of(groupMapping), cache.getSystemSignalGroupMapping().get(door));
        assertEquals(List.of(pdu), cache.getISignalGroupToIPduMap().get(signalGroup));
        assertEquals(List.of(inner), cache.getPortToPortMap().get(outer));
        assertEquals(List.of(innerP), cache.getPortToPortMap().get(outerP));
        // Each of the three mapping kinds that is present sets its flag.
        assertTrue(cache.hasSenderReceiver());
        assertTrue(cache.hasExternalTrigger());
        assertTrue(cache.hasClientServer());
        assertEquals(List.of(), fixture.messages());
    }

    @Test
    void invalidReferencesAndSignalGroupsInSeveralPdusAreReported() {
        // Each mapping here lacks one reference the cache needs. The sender-receiver element has
        // no context port, the trigger mapping has no system signal, and the group mapping has no
        // signal group.
        final IRPortPrototype port = fixture.create(IRPortPrototype.class, "/Swc/Top/Rp");
        fixture.mapData(
            fixture.create(ISenderReceiverToSignalMapping.class, "/Ecu/EcuA/Sr", "DataElement",
                fixture.create(IVariableDataPrototypeInSystemInstanceRef.class, "/Ecu/EcuA/Element"),
                "SystemSignal", fixture.create(ISystemSignal.class, "/Sys/Speed")),
            fixture.create(ITriggerToSignalMapping.class, "/Ecu/EcuA/Trigger",
                "Trigger", fixture.create(ITriggerInSystemInstanceRef.class, "/Ecu/EcuA/TriggerRef", "ContextPort", port)),
            fixture.create(ISenderReceiverToSignalGroupMapping.class, "/Ecu/EcuA/Group"));
        final IISignalGroup door = fixture.create(IISignalGroup.class, "/Com/Door");
        final IISignalIPdu first = fixture.create(IISignalIPdu.class, "/Com/Pdu1", "ISignalToPduMappings",
            List.of(fixture.create(IISignalToIPduMapping.class, "/Com/Pdu1/Door", "ISignalGroup", door)));
        final IISignalIPdu second = fixture.create(IISignalIPdu.class, "/Com/Pdu2", "ISignalToPduMappings",
            List.of(fixture.create(IISignalToIPduMapping.class, "/Com/Pdu2/Door", "ISignalGroup", door)));

        final Cache cache = cache();
        // The invalid mappings appear in no index and set no flag.
        assertEquals(Set.of(), cache.getSystemSignalToDataMapping().keySet());
        assertEquals(Set.of(), cache.getSystemSignalGroupMapping().keySet());
        assertFalse(cache.hasSenderReceiver());
        assertFalse(cache.hasExternalTrigger());
        // A signal group carried by two PDUs is still indexed with both, in creation order, and is
        // also reported.
        assertEquals(List.of(first, second), cache.getISignalGroupToIPduMap().get(door));
        // The test expects this order: the two data mapping errors in mapping order, then the PDU
        // check, then the sender-receiver group mapping check.
        assertEquals(List.of(
            GeneratorOperationStatus.INVALID_PORT_REFERENCE_IN_DATA_MAPPING("SenderReceiverToSignalMapping").toString(),
            GeneratorOperationStatus.INVALID_SIGNAL_REFERENCE_IN_DATA_MAPPING("TriggerToSignalMapping").toString(),
            GeneratorOperationStatus.ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS("Door").toString(),
            GeneratorOperationStatus.INVALID_SIGNAL_REFERENCE_IN_SENDER_RECEIVER_MAPPING("SenderReceiverToSignalGroupMapping").toString()),
            fixture.messages());
    }

    @Test
    void bufferLengthTypeIsTheConfiguredOneOrUint16() {
        final DCtxt general = fixture.xfrm.add("XfrmGeneral");
        // Each cache() call builds a new cache, so the parameter added afterwards is seen. Without
        // it the C type is uint16; with "UINT32" it is uint32.
        assertEquals("uint16", BufferLengthType.from(cache()).asCType());
        general.add("XfrmBufferLengthType", "UINT32");
        assertEquals("uint32", BufferLengthType.from(cache()).asCType());
    }

    @Test
    void mappingsAreGroupedByTheirOsApplication() {
        // A, B and C reference OS applications and D none; C shares AppCore0 with A.
        fixture.addMapping("A", "/Com/A", false).addReference("XfrmOsApplicationRef", "/Os/OsApplication/AppCore0");
        fixture.addMapping("B", "/Com/B", false).addReference("XfrmOsApplicationRef", "/Os/OsApplication/AppCore1");
        fixture.addMapping("C", "/Com/C", false).addReference("XfrmOsApplicationRef", "/Os/OsApplication/AppCore0");
        fixture.addMapping("D", "/Com/D", false);

        final PartitionHandler<String> partitions = new PartitionHandler<>();
        for (final XfrmImplementationMappingCache mapping : cache().getXfrm().get().getXfrmImplementationMapping()) {
            // Each mapping is added under the partition of the OsApplication it references. D has
            // no reference and goes to a partition of its own, with an empty name and infix.
            partitions.addElementForEachOsApplicationValue(mapping, mapping.getName());
        }
        assertEquals(Set.of("AppCore0", "AppCore1", ""), partitions.getPartitionNames());
        // An infix is the partition name with a leading underscore, for example "_AppCore1" for
        // AppCore1. The partition without a name keeps an empty infix.
        assertEquals(Set.of("_AppCore0", "_AppCore1", ""), partitions.getPartitionInfixes());
        // Elements keep their insertion order within a partition, so AppCore0 holds A and then C.
        assertEquals(List.of("A", "C"), partitions.getElementsPerPartition("AppCore0"));
        assertEquals(List.of("B"), partitions.getElementsPerPartition("AppCore1"));
        assertEquals(List.of("D"), partitions.getElementsPerPartition(""));
        assertEquals("_AppCore1", partitions.getPartitionInfix("AppCore1"));
    }
}
