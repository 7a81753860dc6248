/*
 * Builds a new in-memory model, configuration tree and generator context for each test. Tests add
 * configuration and model entities through the public fields and helpers before creating Context
 * or Cache objects. Every Context made by context() wraps the same generatorContext, so messages()
 * collects what all of them forwarded. addMapping and mapData build the nested containers and
 * system mappings that the Cache reads.
 */
package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.TresosDB;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;

import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.input.entity.Cache;

import java.util.List;
import java.util.stream.Collectors;

/**
 * What EB tresos hands the generator of the transformer "ComXf": a configuration with the Os module
 * (OsApplications AppCore0 and AppCore1) and the ComXf module, and a model with the system of ECU "EcuA".
 */
public class XfrmFixture {

    public final TresosDB model = new TresosDB();
    public final DCtxt root = new DCtxt(model);
    public final CodeGeneratorContext generatorContext = new CodeGeneratorContext(root, null);
    /**
     * The composition must be initialized before the system, because the system's root composition
     * prototype refers to it. Tests attach delegation connectors to it later.
     */
    public final ICompositionSwComponentType composition = model.create(ICompositionSwComponentType.class, "/Swc/Top");
    /**
     * The system sits under "EcuA", the ECU named by the ecuid variable set in the constructor.
     * Tests that set another ECU id expect the ECU extract lookup to fail.
     */
    public final ISystem system = model.create(ISystem.class, "/Ecu/EcuA", "RootSoftwareComposition",
        model.create(IRootSwCompositionPrototype.class, "/Ecu/EcuA/Root", "SoftwareComposition", composition));
    /**
     * These two fields are assigned in the constructor because their containers are created there,
     * after the Os module.
     */
    public final DCtxt xfrm;
    public final DCtxt mappings;

    public XfrmFixture() {
        generatorContext.setVariable("ecuid", "EcuA");
        // The two OsApplication entries are what mappings reference by path, as
        // /Os/OsApplication/AppCore0 and /Os/OsApplication/AppCore1.
        final DCtxt applications = root.addModule("Os", "Os").add("OsApplication");
        applications.add("AppCore0");
        applications.add("AppCore1");
        xfrm = root.addModule("ComXf", "Xfrm");
        // Every mapping added by addMapping goes below this container, in the order of the calls.
        mappings = xfrm.add("XfrmImplementationMapping");
    }

    public <T extends IEntity> T create(final Class<T> type, final String path, final Object... properties) {
        return model.create(type, path, properties);
    }

    /**
     * Adds an XfrmImplementationMapping on the ISignal (or ISignalGroup) at a path.
     */
    public DCtxt addMapping(final String name, final String signalPath, final boolean isGroup) {
        // The reference name depends on the target kind. The XfrmSignalChoice value is that name
        // plus "Choice", for example XfrmISignalGroupRefChoice, which selects the alternative
        // holding the reference.
        final String reference = isGroup ? "XfrmISignalGroupRef" : "XfrmISignalRef";
        final DCtxt mapping = mappings.add(name);
        mapping.add("XfrmSignal").add("XfrmSignalChoice", reference + "Choice").add(reference + "Choice")
            .addReference(reference, signalPath);
        return mapping;
    }

    /**
     * Sets the data mappings of the system.
     */
    public void mapData(final IEntity... dataMappings) {
        // All given data mappings go into one ISystemMapping, created at a fixed path below the
        // system.
        model.set(system, "Mappings", List.of(create(ISystemMapping.class, "/Ecu/EcuA/Mapping", "DataMappings", List.of(dataMappings))));
    }

    /**
     * Each call returns a new Context over the shared generator context.
     */
    public Context context() {
        return new Context(generatorContext);
    }

    public Cache cache(final Context context) {
        // The Cache reads the configuration through a root data context made for the same Context,
        // using module identifier "ComXf".
        return new Cache(context, DataContextAdapter.newRoot(context), "ComXf");
    }

    public List<String> messages() {
        // Messages are turned into strings so tests can compare them with the toString texts of
        // operation statuses.
        return generatorContext.getMessages().stream().map(Object::toString).collect(Collectors.toList());
    }
}
