/*
 * Builds, in one constructor run, the lookup tables a generator reads from the ECU extract: system
 * signals to data mappings, signal groups to PDUs, system signal groups to sender-receiver group
 * mappings, and delegation outer ports to inner ports. The constructor loads the module
 * configuration and the Os module, resolves the extract from the "ecuid" generator variable, then
 * fills each table in a fixed order. The sender-receiver table is filtered from the data-mapping
 * table, so that one must be built first. Three flags record which mapping kinds were accepted,
 * and every getter returns the stored table itself.
 */
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.util.v2.ecuextract.EcuExtract;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAbstractProvidedPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAbstractRequiredPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPortInCompositionTypeInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IClientServerToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IDataMapping;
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

import eb.tresos.xfrm.api.auxiliary.MultiMap;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.os.OsCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;

import java.util.Optional;

public class Cache
{   
    /**
     * Required module configuration; the constructor reports a fatal status naming the module
     * identifier when it is empty.
     */
    private final Optional<XfrmCache> Xfrm;
    /**
     * Optional Os module; nothing checks its presence, so callers must handle the empty case.
     */
    private final Optional<OsCache> Os;
    
    private final IAUTOSAR m_autosar;
    /**
     * Keyed by system signal; a client-server mapping is listed under both its call signal and its
     * return signal.
     */
    private final MultiMap<ISystemSignal, IDataMapping> systemSignalToDataMappingMap;
    /**
     * Each signal group is expected in a single PDU; a second PDU for the same group causes a
     * message while the map is built.
     */
    private final MultiMap<IISignalGroup, IISignalIPdu> m_iSignalGroupToIPduMap;
    private final MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> systemSignalToSenderReceiverMappingMap;
    private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> systemSignalGroupToSenderReceiverToSignalGroupMap;
    private final MultiMap<IPortPrototype, IPortPrototype> portToPortMap;

    /**
     * Set only inside collectMappingsForEcuExtract, and only for a mapping it accepts; stays false
     * when the extract has none of that kind.
     */
    private boolean hasClientServer;
    private boolean hasSenderReceiver;
    private boolean hasExternalTrigger;
    
    /**
     * Creates a Factory from the context and hands over to the protected constructor.
     */
    public Cache(Context context, AbstractDataContext input, final String modIdentifier)
    {
        this(new Factory(context), context, input, modIdentifier);
    }
    
    /**
     * Takes the Factory as a parameter so a caller can supply its own for module creation.
     */
    protected Cache(Factory factory, Context context, AbstractDataContext input, final String modIdentifier)
    {
        Xfrm = factory.newModuleXfrm(input, XfrmCache.class, modIdentifier);
        context.fatal.assertTrue(Xfrm.isPresent(), GeneratorOperationStatus.FAILED_TO_GET_MODULE_CONFIG(modIdentifier));
        
        Os = factory.newModule(input, OsCache.class, "Os");
        
        m_autosar = context.getDatabaseRoot();
        hasClientServer = false;
        hasSenderReceiver = false;
        hasExternalTrigger = false;    
        
        EcuExtract extract = getEcuExtract(context.getDatabaseRoot(), context);
        
        systemSignalToDataMappingMap = collectMappingsForEcuExtract(extract, context);
        m_iSignalGroupToIPduMap = constructISignalGroupToISignalIPduMap(extract, context);
        systemSignalToSenderReceiverMappingMap = getSystemSignalToSenderReceiverToSignalMappings(systemSignalToDataMappingMap);
        systemSignalGroupToSenderReceiverToSignalGroupMap = getSystemSignalGroupToSenderReceiverToSignalGroupMappings(extract, context);
        portToPortMap = getPortToPortMappings(extract);
    }

    /**
     * Keeps only sender-receiver entries, added through addDataMapping so repeats per signal are
     * dropped; for example, signal S with [SR mapping A, trigger mapping T] becomes S: [A].
     */
    private static MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> getSystemSignalToSenderReceiverToSignalMappings(
            MultiMap<ISystemSignal, IDataMapping> signalToDataMapping)
    {
        MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> output = new MultiMap<ISystemSignal, ISenderReceiverToSignalMapping>();

        for (final ISystemSignal systemSignal : signalToDataMapping.keySet())
        {
            for (final IDataMapping dataMapping : signalToDataMapping.get(systemSignal))
            {
                if (dataMapping instanceof ISenderReceiverToSignalMapping)
                {
                    addDataMapping(systemSignal, (ISenderReceiverToSignalMapping) dataMapping, output);
                }
            }
        }
        
        return output;
    }
    
    public IAUTOSAR getDatabaseRoot()
    {
        return m_autosar;
    }
    
    public MultiMap<IISignalGroup, IISignalIPdu> getISignalGroupToIPduMap()
    {
        return m_iSignalGroupToIPduMap;
    }

    public final Optional<XfrmCache> getXfrm()
    {
        return Xfrm;
    }

    public final Optional<OsCache> getOs()
    {
        return Os;
    }

    public boolean hasClientServer()
    {
        return hasClientServer;
    }

    public boolean hasSenderReceiver()
    {
        return hasSenderReceiver;
    }

    public boolean hasExternalTrigger()
    {
        return hasExternalTrigger;
    }

    public MultiMap<ISystemSignal, IDataMapping> getSystemSignalToDataMapping()
    {
        return systemSignalToDataMappingMap;
    }
    
    public MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> getSystemSignalToSenderReceiverMapping()
    {
        return systemSignalToSenderReceiverMappingMap;
    }
    
    public MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> getSystemSignalGroupMapping()
    {
        return systemSignalGroupToSenderReceiverToSignalGroupMap;
    }

    public MultiMap<IPortPrototype, IPortPrototype> getPortToPortMap()
    {
        return portToPortMap;
    }
    
    /**
     * Walks every IISignalIPdu that DataModelAccess finds under the AUTOSAR root loaded from the
     * system's database, and keys each PDU by the signal groups its mappings name.
     */
    private MultiMap<IISignalGroup, IISignalIPdu> constructISignalGroupToISignalIPduMap(EcuExtract extract, Context context)
    {
        Assert.assertNotNull("extract", extract);
        Assert.assertNotNull("extract.getSystem()", extract.getSystem());
        // The PDU collection is only checked here; the scan below reads entities from the loaded
        // root instead.
        Assert.assertNotNull("extract.getSystem().getPdus()", extract.getSystem().getPdus() );
        
        IEntity asr = extract.getSystem().dbGetTresosDB().load(IAUTOSAR.class);

        MultiMap<IISignalGroup, IISignalIPdu> map = new MultiMap<IISignalGroup, IISignalIPdu>();

        for (final IEntity ent : DataModelAccess.getEntitiesByType(asr, IISignalIPdu.class))
        {
            final IISignalIPdu iSigIPdu = (IISignalIPdu) ent;
            for (final IISignalToIPduMapping s2p : iSigIPdu.getISignalToPduMappings().values())
            {
                final IISignalGroup iSigGrp = s2p.getISignalGroup();
                // Mappings that carry a plain signal and no group are skipped.
                if (iSigGrp != null)
                {
                    // a signal group that already has a PDU is reported as mapped to several PDUs
                    if (map.containsKey(iSigGrp))
                    {            
                        // Only a message, and its result is ignored: if group G is seen in P1 and
                        // then P2, the second pass finds a non-empty list, reports, and still
                        // calls put with P2.
                        context.message.assertTrue(map.get(iSigGrp).isEmpty(), GeneratorOperationStatus.ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS(iSigGrp.getShortName()));
                    }

                    map.put(iSigGrp, iSigIPdu);
                }
            }
        }
        return map;
    }
    
	/**
	 * Groups sender-receiver, trigger and client-server mappings by system signal across all
	 * system mappings of the extract, and ignores every other mapping kind. Sender-receiver and
	 * trigger mappings are kept only when their reference is present and both validity checks
	 * pass. Client-server mappings are added without checks.
	 */
	private MultiMap<ISystemSignal, IDataMapping> collectMappingsForEcuExtract(EcuExtract extract, Context context)
	{
		assertSystemMappingPreconditions(extract);
		
        MultiMap<ISystemSignal, IDataMapping> result = new MultiMap<ISystemSignal, IDataMapping>();
        
        for (final ISystemMapping sm : extract.getSystem().getMappings().values())
        {
            for (final IDataMapping dm : sm.getDataMappings())
            {
                if (dm.instanceOf(ISenderReceiverToSignalMapping.class))
                {
                    final ISenderReceiverToSignalMapping mapping = (ISenderReceiverToSignalMapping) dm;
                    final IVariableDataPrototypeInSystemInstanceRef dataEl = mapping.getDataElement();
                    // The && chain stops at the first failed check, so an invalid port reference
                    // produces one message and the signal check is not run.
                    if (dataEl != null
                            && context.message.assertTrue(mapping.getDataElement().isContextPortValid(), GeneratorOperationStatus.INVALID_PORT_REFERENCE_IN_DATA_MAPPING("SenderReceiverToSignalMapping"))
                            && context.message.assertTrue(mapping.isSystemSignalValid(), GeneratorOperationStatus.INVALID_SIGNAL_REFERENCE_IN_DATA_MAPPING("SenderReceiverToSignalMapping")))
                    {
                        hasSenderReceiver = true;
                        addDataMapping(mapping.getSystemSignal(), dm, result);
                    }
                } else if (dm.instanceOf(ITriggerToSignalMapping.class))
                {
                    final ITriggerToSignalMapping mapping = (ITriggerToSignalMapping) dm;
                    final ITriggerInSystemInstanceRef trg = mapping.getTrigger();
                    if (trg != null
                            && context.message.assertTrue(trg.isContextPortValid(), GeneratorOperationStatus.INVALID_PORT_REFERENCE_IN_DATA_MAPPING("TriggerToSignalMapping"))
                            && context.message.assertTrue(mapping.isSystemSignalValid(), GeneratorOperationStatus.INVALID_SIGNAL_REFERENCE_IN_DATA_MAPPING("TriggerToSignalMapping"))
                      )
                    {
                        hasExternalTrigger = true;
                        addDataMapping(mapping.getSystemSignal(), dm, result);
                    }
                } else if (dm.instanceOf(IClientServerToSignalMapping.class))
                {
                    final IClientServerToSignalMapping mapping = (IClientServerToSignalMapping) dm;
                    // Set before and regardless of whether either signal is null; addDataMapping
                    // then skips a null key silently.
                    hasClientServer = true;
                    // If call and return signal are the same, the duplicate check in
                    // addDataMapping leaves a single entry under that signal.
                    addDataMapping(mapping.getCallSignal(), dm, result);
                    addDataMapping(mapping.getReturnSignal(), dm, result);
                }
            }
        }
        return result;
    }
    
    /**
     * Keys each sender-receiver group mapping by its signal group when isSignalGroupValid holds.
     * It calls put directly, so unlike addDataMapping there is no null-key or duplicate filtering.
     */
    private static MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> getSystemSignalGroupToSenderReceiverToSignalGroupMappings(EcuExtract extract, Context context)
    {
        assertSystemMappingPreconditions(extract);
        
        MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> result = new MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping>();

        for (final ISystemMapping sm : extract.getSystem().getMappings().values())
        {
            for (final IDataMapping dm : sm.getDataMappings())
            {
                if (dm instanceof ISenderReceiverToSignalGroupMapping)
                {
                    final ISenderReceiverToSignalGroupMapping mapping = (ISenderReceiverToSignalGroupMapping) dm;
                    
                    if (context.message.assertTrue(mapping.isSignalGroupValid(), GeneratorOperationStatus.INVALID_SIGNAL_REFERENCE_IN_SENDER_RECEIVER_MAPPING("SenderReceiverToSignalGroupMapping")))
                    {
                        final ISystemSignalGroup group = mapping.getSignalGroup();
                        result.put(group, mapping);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only delegation connectors of the root composition are used; the key is the outer port and
     * the value is the target port of a provided or required inner instance reference. Other
     * connector types and other instance reference kinds add nothing.
     */
    private static MultiMap<IPortPrototype, IPortPrototype> getPortToPortMappings(EcuExtract extract)
    {
        Assert.assertNotNull("extract", extract);
        Assert.assertNotNull("extract.getSystem()", extract.getSystem());
        Assert.assertNotNull("extract.getSystem().getRootSoftwareComposition()", extract.getSystem().getRootSoftwareComposition());
        
        MultiMap<IPortPrototype, IPortPrototype> output = new MultiMap<IPortPrototype, IPortPrototype>();

        IRootSwCompositionPrototype composition = extract.getSystem().getRootSoftwareComposition();
        
        // maps the outer port of each delegation connector to its inner port
        for (ISwConnector conn : composition.getSoftwareComposition().getConnectors().values())
        {
            if (conn instanceof IDelegationSwConnector)
            {
                IDelegationSwConnector delConn = (IDelegationSwConnector)conn;
                IPortInCompositionTypeInstanceRef delegatedPortPrototype = delConn.getInnerPort();
                if (delegatedPortPrototype instanceof IPPortInCompositionInstanceRef)
                {
                    IAbstractProvidedPortPrototype delegatedPPort = ((IPPortInCompositionInstanceRef) delegatedPortPrototype).getTargetPPort();
                    // A null outer port is skipped in addDataMapping, while a null target port
                    // reaches its not-null assertion on the value.
                    addDataMapping(delConn.getOuterPort(), delegatedPPort, output);
                } else if (delegatedPortPrototype instanceof IRPortInCompositionInstanceRef)
                {
                    IAbstractRequiredPortPrototype delegatedRPort = ((IRPortInCompositionInstanceRef) delegatedPortPrototype).getTargetRPort();
                    addDataMapping(delConn.getOuterPort(), delegatedRPort, output);
                }
            }
        }
        return output;
    }
    
    /**
     * Shared by both mapping collectors, so each can be called on an extract without relying on
     * the other's checks.
     */
    private static void assertSystemMappingPreconditions(EcuExtract extract)
    {
        Assert.assertNotNull("extract", extract);
        Assert.assertNotNull("extract.getSystem()", extract.getSystem());
        Assert.assertNotNull("extract.getSystem().getMappings()", extract.getSystem().getMappings());
        Assert.assertNotNull("extract.getSystem().getMappings().values()", extract.getSystem().getMappings().values());
    }

    // Adds the value under the key unless the key is null or the value is already listed for it.
    private static <K, V> void addDataMapping(K key,
            V value, MultiMap<K, V> targetMap)
    {      
        // The value must be non-null, while a null key is allowed and simply ignored.
        Assert.assertNotNull("dm", value);
        Assert.assertNotNull("trgt", targetMap);
        
        if (key != null)
        {
            // Example: if key K holds [A], adding A leaves it unchanged, adding B calls put, and a
            // new key L gets its first value through the else branch.
            if (targetMap.containsKey(key))
            {
                if (!targetMap.get(key).contains(value))
                {
                    targetMap.put(key, value);
                }
            } else
            {
                targetMap.put(key, value);
            }   
        }
    }
    
    /**
     * Resolves the ECU extract for the "ecuid" generator variable, defaulting to null when it is
     * unset.
     */
    private EcuExtract getEcuExtract(IAUTOSAR autosar, Context context)
    {
        Assert.assertNotNull("autosar", autosar);
        Assert.assertNotNull("context", context);

        final String ecuId = context.genenv.getStringVariable("ecuid", null);
        // Checked before the extract is built, because EcuExtract is constructed from this id; a
        // missing id reports a fatal status.
        context.fatal.assertNotNull(ecuId, GeneratorOperationStatus.FAILED_TO_FIND_ECU_ID());
        final EcuExtract result = new EcuExtract(autosar, ecuId);
        // An extract without a system is reported as fatal, since every table built afterwards
        // reads from getSystem().
        context.fatal.assertNotNull(result.getSystem(), GeneratorOperationStatus.FAILED_TO_FIND_ECU_EXTRACT());
        return result;
    }
    
    
}
