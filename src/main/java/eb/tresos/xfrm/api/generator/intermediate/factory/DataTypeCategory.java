package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPortInCompositionTypeInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IAutosarDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IClientServerInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IDataPrototypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IVariableAndParameterInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * (Instances of the) types of data types and data type elements. Rather then creating a type hierarchy for all possible data types, and relying on the trial and error
 * method to bubble-up the inheritance model to find the correct type, just reuse the {@link IIdentifiable#getCategory()} method to get the correct type. 
 */
public enum DataTypeCategory {
	/**
	 * invalid type
	 */
	_INVALID(new NullFactory()), 
	/**
	 * Array
	 */
	ARRAY(new ArrayFactory()), 
	/**
	 * Data Reference
	 */
	DATA_REFERENCE(new DataReferenceFactory()), 
	/**
	 * Function Reference
	 */
	FUNCTION_REFERENCE(new NullFactory()), 
	/**
	 * Struct
	 */
	STRUCTURE(new RecordFactory()), 
	/**
	 * Typedef
	 */
	TYPE_REFERENCE(new TypedefFactory()), 
	/**
	 * Union
	 */
	UNION(new NullFactory()), 
	/**
	 * Basic Types
	 */
	VALUE(new PrimitiveFactory());

	/**
	 * This is the factory every makeDataElement call of the constant delegates to. _INVALID,
	 * FUNCTION_REFERENCE and UNION each hold their own NullFactory.
	 */
	private final IDataElementFactory m_dataElementFactory;

	/**
	 * The category string must equal a constant name exactly, so "ARRAY" gives ARRAY. Any other
	 * spelling, a different case, a null category or an invalid category gives _INVALID instead of
	 * an exception.
	 */
	private static DataTypeCategory doGetInstance(IIdentifiable type) {
		Assert.assertNotNull("type", type); //$NON-NLS-1$
		DataTypeCategory result;

		if(type.isCategoryValid()) {
			try {

				result = valueOf(type.getCategory());

			} catch(IllegalArgumentException ex) {

				result = _INVALID;

			} catch(NullPointerException ex) {

				result = _INVALID;

			}
		} else {
			result = _INVALID;
		}

		return result;
	}

	/**
	 * Gets the category for the given input
	 * 
	 * @param type
	 *           The {@link IAutosarDataType}
	 * @return The category of the {@link IAutosarDataType}
	 */
	public static DataTypeCategory getInstance(IAutosarDataType type) {
		
		return doGetInstance(type);
	}

	/**
	 * Gets the category for the given input
	 * 
	 * @param type The {@link IImplementationDataTypeElement}
	 * @return The category of the {@link IImplementationDataTypeElement}
	 */
	public static DataTypeCategory getInstance(IImplementationDataTypeElement type) {
		
		return doGetInstance(type);
	}

	private DataTypeCategory(IDataElementFactory dataElementFactory) {
		m_dataElementFactory = dataElementFactory;
	}
	
	/**
	 * Makes a data element for this category
	 * 
	 * @param type
	 *           The implementation data type
	 * @param dataTypeMappings
	 *           The data type mappings
	 * @return The new data element
	 */
	public AbstractDataElement makeDataElement(IImplementationDataType type, Set<? extends IDataTypeMappingSet> dataTypeMappings) {
		
		return m_dataElementFactory.makeDataElement(type, dataTypeMappings);
	}

	/**
	 * Makes a data element for this category
	 * 
	 * @param type
	 *           The implementation data type
	 * @param dataTypeMappings
	 *           The data type mappings
	 * @return The new data element
	 */
	public AbstractDataElement makeDataElement(IImplementationDataTypeElement type, Set<? extends IDataTypeMappingSet> dataTypeMappings) {
		
		return m_dataElementFactory.makeDataElement(type, dataTypeMappings);
	}
	
	/**
	 * Steps: find the delegation path to the outermost port, resolve the implementation type and
	 * its mapping sets, then follow port interface mappings along the path. If no mapping is
	 * found, a fatal status is reported and null is returned. The first half of the result is null
	 * when the outermost lookup failed; that failure has already been reported.
	 */
	public static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getImplementationDataType(IAutosarDataType asrtype, IPortPrototype contextPort, Context context) {

		ConnectionPath connectionPath;
		Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> pair;
		
		connectionPath = findConnectionPathToOutermostPort(contextPort, context.getDatabaseRoot());
		// An invalid path is replaced by an empty one. Implementation data types then pass through
		// unchanged, while application data types find no connector and fail.
		if(!connectionPath.isValid()) {
			connectionPath = new ConnectionPath();
		}
		pair = getImplementationDataTypeWithDataMapping(connectionPath, asrtype, context);

		if(pair != null) {
			IImplementationDataType dataType = getOutermostImplementationDataType(pair.getFirst(), connectionPath, context); 
			return new Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>>(dataType, pair.getLast());
		} else {
			context.fatal.notify(GeneratorOperationStatus.FAILED_TO_FIND_MAPPED_IMPL_DATA_TYPE(asrtype.getShortName()));
		}

		return null;
	}
	
	/**
	 * search the connection path to outermost port (iteration through all delegation connectors of the given swComposition)
	 * 
	 * @param connectionPath
	 *            collector container of connections
	 * @param rootSwComposition
	 *            a swComposition of system
	 * @param contextPort
	 *            target port of system
	 * @return ConnectionPath connection path to outermost port
	 */
	public static ConnectionPath searchConnection(ConnectionPath connectionPath, IRootSwCompositionPrototype rootSwComposition,
			IPortPrototype contextPort) {

		List<ISwConnector> delegationSwConnectors;

		// Only delegation connectors of the root composition are searched, and the first one
		// giving a valid path wins. The incoming path is returned unchanged only when there are no
		// delegation connectors. Otherwise the path of the last connector tried is returned.
		delegationSwConnectors = rootSwComposition.getSoftwareComposition().getConnectors().values().stream()
				.filter(conn -> conn instanceof IDelegationSwConnector).collect(Collectors.toList());

		for(ISwConnector swConn : delegationSwConnectors) {
			connectionPath = getValidPath(swConn, contextPort);

			if(connectionPath.isValid()) {
				break;
			}
		}

		return connectionPath;
	}
	
	/**
	 * find implementation data type
	 * 
	 * @param connectionPath
	 *           connection path info to outermost swc
	 * @param asrtype
	 *           the autosar data type of target port of system
	 * @return Pair mapped implementation data type of asr data type. the value pair can be null
	 */
	public static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getImplementationDataTypeWithDataMapping(ConnectionPath connectionPath,
			IAutosarDataType asrtype, Context context) {

		Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> result = null;

		// Application data types need a mapping found through the first connector of the path.
		// Every other type is cast to an implementation data type and returned with an empty
		// mapping set, so it must be one.
		if(asrtype instanceof IApplicationDataType) {
			if((connectionPath.getConnections() != null) && !connectionPath.getConnections().isEmpty()
					&& (connectionPath.getConnections().get(0) instanceof IDelegationSwConnector)) {
				/* Normally, the DatatypeMapping is defined in the delegation swc */
				result = findMappings((IDelegationSwConnector) connectionPath.getConnections().get(0), asrtype, true);
			}
			// Both the implementation type and its mapping sets must be present for the result to
			// count.
			if((result != null) && (result.getFirst() != null) && (result.getLast() != null)) {
				return result;
			}
			context.fatal.notify(GeneratorOperationStatus.FAILED_TO_FIND_MAPPED_IMPL_DATA_TYPE(asrtype.getShortName()));
			return null;
		} else {
			return new Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>>((IImplementationDataType) asrtype, Collections.emptySet());
		}
	}

	/**
	 * Extracts the implementation data type from a set of DataTypeMappingSets.
	 *
	 * @param asrtype
	 *           the ApplicationDataType
	 * @return an implementation data type, or an empty optional
	 */
	private static Optional<IImplementationDataType> extractDataTypeFromMapping(final Set<? extends IDataTypeMappingSet> dataTypeMappings, IAutosarDataType asrtype) {

		/* return the first implementation data type where the mapped application data type matches the given application data type */
		return dataTypeMappings.stream().flatMap(mappingSet -> mappingSet.getDataTypeMaps().stream()).filter(map -> map.getApplicationDataType() == asrtype).findFirst()
				.map(map -> map.getImplementationDataType());
	}

	/**
	 * Gets the data type mappings for the given {@link ISwComponentType}
	 */
	private static Set<? extends IDataTypeMappingSet> getDataTypeMappings(ISwComponentType swcType) {

		// Atomic components take the mappings of their internal behavior, and compositions take
		// their own. Any other component type, or an atomic one without behavior, yields the empty
		// set.
		Set<? extends IDataTypeMappingSet> dataTypeMappings = Collections.emptySet();

		if(swcType instanceof IAtomicSwComponentType) {
			ISwcInternalBehavior internalBehavior = ((IAtomicSwComponentType) swcType).getInternalBehavior();
			if(internalBehavior != null) {
				dataTypeMappings = internalBehavior.getDataTypeMappings();
			}
		} else if(swcType instanceof ICompositionSwComponentType) {
			dataTypeMappings = ((ICompositionSwComponentType) swcType).getDataTypeMappings();
		}

		return dataTypeMappings;
	}
	
	/**
	 * get the most outer implementation data type
	 * 
	 * @param asrtype
	 *            the data type of asr
	 * @param connectionPath
	 *            connection path information
	 * @return IImplementationDataType the most outer implementation data type
	 */
	private static IImplementationDataType getOutermostImplementationDataType(IAutosarDataType asrtype, ConnectionPath connectionPath, Context context) {
		// The chain starts at the given type. For each connector with a valid mapping, the first
		// pair holding the chain's tail on either side appends the other side, so mappings work in
		// both directions. For example, [A] with pair (A,B) becomes [A,B]; a later pair (C,B) then
		// makes it [A,B,C].
		List<Pair<IAutosarDataType, IAutosarDataType>> dataPrototypeMappings = null;
		List<IAutosarDataType> mappingChain = new ArrayList<IAutosarDataType>();
		IAutosarDataType result;
		
		mappingChain.add(asrtype);
		if(connectionPath.existPortInterfaceMappings()) {
			for(ISwConnector connection : connectionPath.getConnections()) {
				if(connection.isMappingValid()) {
					dataPrototypeMappings = getDataPrototypeElementFromMapping(connection.getMapping(), connectionPath, context);
					for(Pair<IAutosarDataType, IAutosarDataType> dataPrototypeMapping : dataPrototypeMappings) {
						// Types are compared by identity, never by equality.
						IAutosarDataType curAsrType = mappingChain.get(mappingChain.size() - 1);
						if(curAsrType == dataPrototypeMapping.getFirst()) {
							mappingChain.add(dataPrototypeMapping.getLast());
							break;
						}
						if(curAsrType == dataPrototypeMapping.getLast()) {
							mappingChain.add(dataPrototypeMapping.getFirst());
							break;
						}
					} 
				}
			} 
		}

		result = mappingChain.get(mappingChain.size() - 1);
		// The tail must be an implementation data type. A null side of a mapping pair, or an
		// application type, ends in a fatal status and null.
		if((result != null) && (result instanceof IImplementationDataType)) {
			return (IImplementationDataType) result;
		}

		context.fatal.notify(GeneratorOperationStatus.FAILED_TO_FIND_MAPPED_IMPL_DATA_TYPE(asrtype.getShortName()));

		return null;
	}
	
	/**
	 * create the connection path to outermost port
	 * 
	 * @param swConn
	 *            connection of swc
	 * @param targetPort
	 *            target port of system
	 * @return ConnectionPath connection path to outermost port
	 */
	private static ConnectionPath getValidPath(ISwConnector swConn, IPortPrototype targetPort) {
		// The path holds just this connector, so the cast assumes a delegation connector. It is
		// valid when the outer port is the target. Otherwise it is valid only if the inner
		// component is missing or not a composition and the inner port refers to the target. Inner
		// compositions are not descended into.
		ConnectionPath portConnection = new ConnectionPath();

		IDelegationSwConnector delegationSwConnector = (IDelegationSwConnector) swConn;
		IPortPrototype outerPort = delegationSwConnector.getOuterPort();
		ISwComponentPrototype innerComponent = getInnerSwc(delegationSwConnector);

		portConnection.addConnection(swConn);
		if(outerPort == targetPort) {
			portConnection.setValidity(true);
			return portConnection;
		}

		if((innerComponent == null) || !(innerComponent.getType() instanceof ICompositionSwComponentType)) {
			portConnection.setValidity(compareOuterInnerPort(targetPort, delegationSwConnector.getInnerPort()));
		}

		return portConnection;
	}

	/**
	 * find MappedImplementationDataType from the given IDelegationSwConnector into depth
	 *
	 * @param swConn
	 *    current examined IDelegationSwConnector
	 * @param asrtype
	 *    the ApplicationDataType to find the mapped ImplementationDataType for
	 * @param isFirstCall
	 *    is the connector processed the first one in a deeper search routine?
	 * @return
	 *    the ImplementationDataType, or null
	 */
	private static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> findMappings(
			final IDelegationSwConnector swConn,
			final IAutosarDataType asrtype,
			final boolean isFirstCall) {

		// The composition owning the connector is searched only on the first call; the inner
		// component's type is always searched. The returned set is the one in which the match was
		// found. Null means neither had a mapping.
		Set<? extends IDataTypeMappingSet> dataTypeMappings = Collections.emptySet();
		Optional<IImplementationDataType> dataType = Optional.empty();

		if(isFirstCall) {

			dataTypeMappings = getDataTypeMappings(swConn.getCompositionSwComponentType());
			dataType = extractDataTypeFromMapping(dataTypeMappings, asrtype);
			if (dataType.isPresent()) {
				return new Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>>(dataType.get(), dataTypeMappings);
			}
		}

		ISwComponentPrototype swc = getInnerSwc(swConn);
		dataTypeMappings = getDataTypeMappings(swc.getType());
		dataType = extractDataTypeFromMapping(dataTypeMappings, asrtype);
		if (dataType.isPresent()) {
			return new Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>>(dataType.get(), dataTypeMappings);
		}

		return null;
	}

	/**
	 * find the inner swc
	 * 
	 * @param conn
	 *            delegation swconnector
	 * @return ISwComponentPrototype inner component
	 */
	private static ISwComponentPrototype getInnerSwc(IDelegationSwConnector conn) {

		// This is the context component of the inner port reference. It is null for any reference
		// that is neither a P-port nor an R-port instance ref.
		IPortInCompositionTypeInstanceRef portInstRef = conn.getInnerPort();
		ISwComponentPrototype ret = null;

		if(portInstRef instanceof IPPortInCompositionInstanceRef) {
			ret = ((IPPortInCompositionInstanceRef) portInstRef).getContextComponent();
		} else if(portInstRef instanceof IRPortInCompositionInstanceRef) {
			ret = ((IRPortInCompositionInstanceRef) portInstRef).getContextComponent();
		}
		return ret;
	}
	
	/**
	 * compare outer port of system and inner port of its inner swc
	 * 
	 * @param outerPort
	 *           outer port of system
	 * @param innerPort
	 *           inner port of system
	 * @return boolean <code>true</code> if both ports are the same
	 */
	private static boolean compareOuterInnerPort(IPortPrototype outerPort, IPortInCompositionTypeInstanceRef innerPort) {

		// Ports are compared by identity. Any other kind of reference never matches.
		boolean isEqual = false;

		if(innerPort instanceof IPPortInCompositionInstanceRef) {
			isEqual = (outerPort == ((IPPortInCompositionInstanceRef) innerPort).getTargetPPort());
		} else if(innerPort instanceof IRPortInCompositionInstanceRef) {
			isEqual = (outerPort == ((IRPortInCompositionInstanceRef) innerPort).getTargetRPort());
		}

		return isEqual;
	}
	
	/**
	 * get the data prototype mappings of the given port interface mapping
	 * 
	 * @param mapping
	 *           mapping of port interface
	 * @param connectionPath
	 *           connection path information to outermost swc
	 * @return the pairs of mapped implementation data types
	 */
	private static List<Pair<IAutosarDataType, IAutosarDataType>> getDataPrototypeElementFromMapping(IPortInterfaceMapping mapping, ConnectionPath connectionPath, Context context) {
		IAutosarDataType asrFirst = null;
		IAutosarDataType asrSecond = null;
		// A sender-receiver mapping yields exactly one pair, built from its first data mapping's
		// two sides. A client-server mapping yields one pair per distinct argument mapping, with
		// null for an invalid side. Any other mapping kind yields an empty list. Each side is
		// first resolved to its implementation type along the same path.
		List<Pair<IAutosarDataType, IAutosarDataType>> dataPrototypeMappings = new ArrayList<Pair<IAutosarDataType, IAutosarDataType>>();

		if(mapping instanceof IVariableAndParameterInterfaceMapping) {
			Optional<IVariableAndParameterInterfaceMapping> optMapping = Optional
					.ofNullable((IVariableAndParameterInterfaceMapping) mapping);
			if(optMapping.filter(m -> ((!m.getDataMappings().isEmpty()) &&
					(m.getDataMappings().stream().map(IDataPrototypeMapping::getFirstDataPrototype) != null))).isPresent()) {
				Optional<IAutosarDataType> optFirst = optMapping.get().getDataMappings().stream()
						.map(IDataPrototypeMapping::getFirstDataPrototype).map(IAutosarDataPrototype::getType).findFirst();
				if(optFirst.isPresent()) {
					Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> pair = getImplementationDataTypeWithDataMapping(connectionPath, optFirst.get(), context);
					asrFirst = pair.getFirst();
				}
			}
			if(optMapping.filter(m -> ((!m.getDataMappings().isEmpty()) &&
					(m.getDataMappings().stream().map(IDataPrototypeMapping::getSecondDataPrototype) != null))).isPresent()) {
				Optional<IAutosarDataType> optSecond = optMapping.get().getDataMappings().stream()
						.map(IDataPrototypeMapping::getSecondDataPrototype).map(IAutosarDataPrototype::getType).findFirst();
				if(optSecond.isPresent()) {
					Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> pair = getImplementationDataTypeWithDataMapping(connectionPath, optSecond.get(), context); 
					asrSecond = pair.getFirst();
				}
			}
			// The pair is added even when both sides stayed null.
			dataPrototypeMappings.add(new Pair<IAutosarDataType, IAutosarDataType>(asrFirst, asrSecond));
		} else if(mapping instanceof IClientServerInterfaceMapping) {
			Optional<IClientServerInterfaceMapping> clientServerInterfaceMapping = Optional
					.ofNullable((IClientServerInterfaceMapping) mapping);
			if((clientServerInterfaceMapping.isPresent()) && (!clientServerInterfaceMapping.get().getOperationMappings().isEmpty())) {
				// Collecting into a set drops duplicate argument mappings and leaves the order
				// undefined. That order decides which pair matches first in
				// getOutermostImplementationDataType.
				Set<? extends IDataPrototypeMapping> argumentMappings = clientServerInterfaceMapping.get().getOperationMappings().stream()
						.flatMap(mm -> mm.getArgumentMappings().stream()).collect(Collectors.toSet());
				argumentMappings.stream().forEach(am -> dataPrototypeMappings.add(
						new Pair<IAutosarDataType, IAutosarDataType>(am.isFirstDataPrototypeValid()
								? getImplementationDataTypeWithDataMapping(connectionPath, am.getFirstDataPrototype().getType(), context).getFirst() : null,
						am.isSecondDataPrototypeValid()
								? getImplementationDataTypeWithDataMapping(connectionPath, am.getSecondDataPrototype().getType(), context).getFirst() : null)));
			}
		}
		return dataPrototypeMappings;
	}

	public static ConnectionPath findConnectionPathToOutermostPort(IPortPrototype contextPort, IAUTOSAR databaseRoot) {
		Set<IEntity> rootSwCompositions;
		Iterator<IEntity> rootSwCompositionEntity;
		IRootSwCompositionPrototype rootSwComposition;
		ConnectionPath connectionPath;

		// Every root composition in the database is tried, in the set's iteration order, until one
		// gives a valid path. If none does, the path returned is invalid.
		rootSwCompositions = DataModelAccess.getEntitiesByType(databaseRoot, IRootSwCompositionPrototype.class);
		connectionPath = new ConnectionPath();

		for(rootSwCompositionEntity = rootSwCompositions.iterator(); rootSwCompositionEntity.hasNext();) {
			rootSwComposition = (IRootSwCompositionPrototype) rootSwCompositionEntity.next();
			connectionPath = searchConnection(connectionPath, rootSwComposition, contextPort);
			if(connectionPath.isValid()) {
				break;
			}
		}
		return connectionPath;
	}
}
