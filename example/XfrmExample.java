/*
 * What a transformer generator (here "ComXf") does with the Xfrm generator API. The host's part,
 * the configuration and the AUTOSAR model, is built with the EB tresos Studio stand-in in stubs/.
 */
import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.tresosdb.api.model.TresosDB;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IDataTransformation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;
import eb.tresos.xfrm.api.generator.intermediate.SafeTransformation;
import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.io.File;
import java.util.List;

/**
 * Runs the reading side of a transformer generator from one main method. It first fills a model
 * with two transformer chains and an ECU system. It then builds a configuration tree whose ComXf
 * mappings point into that model by path, and wraps the tree in a generator context with the ECU
 * id set. From that context it builds the cache, prints the general settings and the buffer length
 * type, groups the implementation mappings by partition and prints for each mapping whether it is
 * a safe transformation. It ends with the context's messages. The steps run in this order because
 * each one reads what the earlier ones built.
 */
public class XfrmExample {

    public static void main(final String[] args) {
        // the model: the ECU's system, a safe (E2E) chain on an ISignal, a plain chain on an ISignalGroup
        final TresosDB model = new TresosDB();
        // The serializer technology is shared, so the same object heads both TransformerChains
        // lists below.
        final ITransformationTechnology someIp = model.create(ITransformationTechnology.class, "/Xf/SomeIp",
            "TransformerClass", TransformerClassEnum.SERIALIZER);
        // The SAFETY class technology appears only in the /Com/Speed chain, after the serializer,
        // so that chain is the only one of the two that holds a safety transformer.
        final ITransformationTechnology e2e = model.create(ITransformationTechnology.class, "/Xf/E2E",
            "TransformerClass", TransformerClassEnum.SAFETY);
        // An ISignal holds its chain in the DataTransformation attribute, and the list order
        // (serializer, then safety) is the chain order.
        model.create(IISignal.class, "/Com/Speed", "DataTransformation",
            model.create(IDataTransformation.class, "/Xf/SafeChain", "TransformerChains", List.of(someIp, e2e)));
        // An ISignalGroup carries its chain in ComBasedSignalGroupTransformation instead; here the
        // chain is the serializer alone.
        model.create(IISignalGroup.class, "/Com/Door", "ComBasedSignalGroupTransformation",
            model.create(IDataTransformation.class, "/Xf/PlainChain", "TransformerChains", List.of(someIp)));
        // The system path ends in EcuA, the same value that is set as the ecuid variable below.
        model.create(ISystem.class, "/Ecu/EcuA", "RootSoftwareComposition",
            model.create(IRootSwCompositionPrototype.class, "/Ecu/EcuA/Root", "SoftwareComposition",
                model.create(ICompositionSwComponentType.class, "/Swc/Top")));

        // the configuration: Os with two OsApplications, ComXf with its general settings and two mappings
        final DCtxt root = new DCtxt(model);
        // The OsApplication container and its two children form the reference targets
        // /Os/OsApplication/AppCore0 and /Os/OsApplication/AppCore1 that addMapping builds.
        final DCtxt applications = root.addModule("Os", "Os").add("OsApplication");
        applications.add("AppCore0");
        applications.add("AppCore1");
        // The module name ComXf is the identifier that is later passed to the Cache, so the two
        // must match.
        final DCtxt xfrm = root.addModule("ComXf", "Xfrm");
        final DCtxt general = xfrm.add("XfrmGeneral");
        general.add("XfrmDevErrorDetect", true);
        general.add("XfrmVersionInfoApi", false);
        // UINT32 is the value that BufferLengthType.from reads back from the cache and prints as a
        // C type.
        general.add("XfrmBufferLengthType", "UINT32");
        final DCtxt mappings = xfrm.add("XfrmImplementationMapping");
        // Each mapping references a different OsApplication, so the two mappings carry two
        // different application values when they are partitioned below.
        addMapping(mappings, "SpeedMapping", "AppCore0", "XfrmISignalRefChoice", "XfrmISignalRef", "/Com/Speed");
        addMapping(mappings, "DoorMapping", "AppCore1", "XfrmISignalGroupRefChoice", "XfrmISignalGroupRef", "/Com/Door");

        final CodeGeneratorContext generatorContext = new CodeGeneratorContext(root, new File("target/example"));
        // ecuid names the ECU whose system the model holds, EcuA.
        generatorContext.setVariable("ecuid", "EcuA");

        // what the ComXf generator does
        final Context context = new Context(generatorContext);
        // The string ComXf selects the module configured above.
        final Cache cache = new Cache(context, DataContextAdapter.newRoot(context), "ComXf");
        final XfrmCache xfrmCache = cache.getXfrm().get();
        final XfrmGeneralCache generalCache = xfrmCache.getXfrmGeneral().get();
        // orElse(false) prints false when the parameter has no value; here both parameters are
        // set, one to true and one to false.
        System.out.println("XfrmDevErrorDetect: " + generalCache.getXfrmDevErrorDetect().orElse(false));
        System.out.println("XfrmVersionInfoApi: " + generalCache.getXfrmVersionInfoApi().orElse(false));
        System.out.println("buffer length type: " + BufferLengthType.from(cache).asCType());

        // The retriever takes the signal, signal group and port maps from the cache and is handed
        // to every safe-transformation check in the loop.
        final EndToEndTransformationComSpecPropsRetriever retriever = new EndToEndTransformationComSpecPropsRetriever(
            cache.getSystemSignalToSenderReceiverMapping(), cache.getSystemSignalGroupMapping(), cache.getPortToPortMap());
        final PartitionHandler<XfrmImplementationMappingCache> partitions = new PartitionHandler<>();
        // Each mapping is passed as both arguments, so the handler files the mapping itself under
        // the OsApplication values it reads from that same mapping.
        xfrmCache.getXfrmImplementationMapping().forEach(m -> partitions.addElementForEachOsApplicationValue(m, m));
        for (final String partition : partitions.getPartitionNames()) {
            // The outer loop walks the partition names and the inner loop walks the mappings filed
            // under each, printing the infix and the safety result per mapping.
            for (final XfrmImplementationMappingCache mapping : partitions.getElementsPerPartition(partition)) {
                System.out.printf("partition %s (infix %s): %s, safe transformation: %b%n", partition,
                    partitions.getPartitionInfix(partition), mapping.getName(),
                    SafeTransformation.checkIfIsSafeTransformation(context, mapping, retriever));
            }
        }
        // This is printed last so that it shows the messages recorded on the context during all
        // the steps above.
        System.out.println("messages: " + generatorContext.getMessages());
    }

    /**
     * Builds one mapping container: an OsApplication reference and an XfrmSignal whose choice
     * parameter value is also the name of the sub-container that holds the signal reference. For
     * SpeedMapping this gives XfrmSignalChoice set to XfrmISignalRefChoice, a container named
     * XfrmISignalRefChoice, and in it XfrmISignalRef pointing to /Com/Speed.
     */
    private static void addMapping(final DCtxt mappings, final String name, final String application,
            final String choice, final String reference, final String signal) {
        final DCtxt mapping = mappings.add(name);
        // The path is built from the container names made in main, so application must be AppCore0
        // or AppCore1 for the reference to resolve.
        mapping.addReference("XfrmOsApplicationRef", "/Os/OsApplication/" + application);
        mapping.add("XfrmSignal").add("XfrmSignalChoice", choice).add(choice).addReference(reference, signal);
    }
}
