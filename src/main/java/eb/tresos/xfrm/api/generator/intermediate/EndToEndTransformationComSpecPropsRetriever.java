/*
 * Collects the end-to-end transformation ComSpec props that apply to one transformation
 * implementation mapping. If the mapping carries a data prototype instance reference, the receiver
 * com specs of its context R-port are searched for the one serving that prototype. Otherwise the
 * signal or signal group chosen in the signal choice is followed to its sender-receiver mappings.
 * For each mapping, the com specs come from the inner ports that the mapped outer required port
 * delegates to. The three multimaps are supplied at construction and only read, and results are
 * gathered into insertion-ordered sets that drop duplicates.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IRPortComSpec;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IReceiverComSpec;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.ITransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAbstractRequiredPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;

import eb.tresos.xfrm.api.auxiliary.MultiMap;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmVariableDataPrototypeInstanceRefCache;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class EndToEndTransformationComSpecPropsRetriever {
  /**
   * Keyed by system signal, so lookups go through the ISignal's system signal rather than the
   * ISignal itself.
   */
  private final MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> signalToSenderReceiverMapping;
  private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> groupToSenderReceiverMapping;
  /**
   * Maps an outer port to the inner ports it delegates to; only required ports among the inner
   * ones contribute com specs.
   */
  private final MultiMap<IPortPrototype, IPortPrototype> outerToInnerPortMapping;

  public EndToEndTransformationComSpecPropsRetriever(
      final MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> systemSignalToSenderReceiverMapping,
      final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> systemSignalGroupToSenderReceiverMapping,
      final MultiMap<IPortPrototype, IPortPrototype> outerToInnerPortMap) {
    this.signalToSenderReceiverMapping = systemSignalToSenderReceiverMapping;
    this.groupToSenderReceiverMapping = systemSignalGroupToSenderReceiverMapping;
    this.outerToInnerPortMapping = outerToInnerPortMap;
  }

  /**
   * Exactly one path is taken: when the instance reference is present, the signal choice is never
   * consulted, even if that path yields nothing.
   */
  public Collection<IEndToEndTransformationComSpecProps> getIEndToEndTransformationComSpecProps(final XfrmImplementationMappingCache mapping,
      final XfrmSignalChoiceCache xfrmSignalChoiceCache) {

    Collection<IEndToEndTransformationComSpecProps> output = new LinkedHashSet<>();

    Optional<XfrmVariableDataPrototypeInstanceRefCache> optional = mapping.getXfrmVariableDataPrototypeInstanceRef();

    if (optional.isPresent()) {
      output.addAll(getEndToEndTransComSpecPropsFromXfrmVariableDataPrototypeInstanceRef(optional.get(), mapping));
    } else {
      output.addAll(getEndToEndTransComSpecPropsFromSenderReceiverMapping(xfrmSignalChoiceCache));
    }

    return output;
  }

  private static Collection<IEndToEndTransformationComSpecProps> getEndToEndTransComSpecPropsFromXfrmVariableDataPrototypeInstanceRef(
      final XfrmVariableDataPrototypeInstanceRefCache xfrmVariableDataPrototypeInstanceRef, final XfrmImplementationMappingCache mapping) {
    // Empty when the instance reference has no target or the database reference resolves to
    // nothing.
    return xfrmVariableDataPrototypeInstanceRef.getTarget().flatMap(DatabaseReference::getTarget)
        .map(data -> getEndToEndTransformationComSpecPropsLinkedToXfrmImplMapping(mapping, data)).orElse(Collections.emptySet());
  }

  private static Collection<IEndToEndTransformationComSpecProps> getEndToEndTransformationComSpecPropsLinkedToXfrmImplMapping(
      final XfrmImplementationMappingCache mapping, final IVariableDataPrototype data) {
    // The R-port com specs are read from the mapping's instance reference again, through its
    // context port.
    return getEndToEndTransformationComSpecProps(getRPortComSpecs(mapping), data);
  }

  private static Set<? extends IRPortComSpec> getRPortComSpecs(final XfrmImplementationMappingCache mapping) {
    // Empty unless the context port passes the model's instanceOf check for an R-port; in that
    // case the result is all of its required com specs.
    return mapping.getXfrmVariableDataPrototypeInstanceRef().flatMap(XfrmVariableDataPrototypeInstanceRefCache::getContextPort)
        .filter(x -> x.instanceOf(IRPortPrototype.class)).map(x -> (IRPortPrototype) x).map(IAbstractRequiredPortPrototype::getRequiredComSpecs).orElse(Collections.emptySet());
  }

  private static Collection<IEndToEndTransformationComSpecProps> getEndToEndTransformationComSpecProps(final Set<? extends IRPortComSpec> comSpecs,
      final IVariableDataPrototype variableDataPrototype) {
    // Keeps only the end-to-end kind among the transformation props of the matching receiver com
    // spec.
    return getTransformationComSpecProps(comSpecs, variableDataPrototype).stream()
        .filter(x -> x.instanceOf(IEndToEndTransformationComSpecProps.class)).map(x -> (IEndToEndTransformationComSpecProps) x).collect(Collectors.toSet());
  }

  private static Set<? extends ITransformationComSpecProps> getTransformationComSpecProps(final Set<? extends IRPortComSpec> rPortComSpecs,
      final IVariableDataPrototype variableDataPrototype) {
    // Uses only the first receiver com spec whose data element is the very same object as the
    // prototype (identity, not equals). Later matches are ignored, and no match gives an empty
    // set.
    return rPortComSpecs.stream().filter(x -> x.instanceOf(IReceiverComSpec.class))
        .map(x -> (IReceiverComSpec) x).filter(x -> x.getDataElement() == variableDataPrototype).findFirst().map(IReceiverComSpec::getTransformationComSpecPropss)
        .orElse(Collections.emptySet());
  }

  private Collection<IEndToEndTransformationComSpecProps> getEndToEndTransComSpecPropsFromSenderReceiverMapping(final XfrmSignalChoiceCache xfrmSignalChoiceCache) {
    Collection<IEndToEndTransformationComSpecProps> output = new LinkedHashSet<>();

    // A signal reference takes precedence over a signal group reference; with neither present, the
    // result is empty.
    if (xfrmSignalChoiceCache.getXfrmSignalRef().isPresent()) {
      // The outer get cannot fail because presence was just checked. The inner Optional is empty
      // when the reference does not resolve, and that leads to an empty result.
      Optional<IISignal> iSignal = xfrmSignalChoiceCache.getXfrmSignalRef().map(DatabaseReference::getTarget).get();
      Collection<IEndToEndTransformationComSpecProps> props = iSignal.map(this::getEndToEndCSPForSignal).orElse(Collections.emptySet());
      output.addAll(props);
    } else if (xfrmSignalChoiceCache.getXfrmSignalGroupRef().isPresent()) {
      Optional<IISignalGroup> iSignalGroup = xfrmSignalChoiceCache.getXfrmSignalGroupRef().map(DatabaseReference::getTarget).get();
      Collection<IEndToEndTransformationComSpecProps> props = iSignalGroup.map(this::getEndToEndCSPForSignalGroup).orElse(Collections.emptySet());
      output.addAll(props);
    }

    return output;
  }

  private Collection<IEndToEndTransformationComSpecProps> getEndToEndCSPForSignal(final IISignal signal) {
    Collection<IEndToEndTransformationComSpecProps> output = new LinkedHashSet<>();

    // The sender-receiver mappings are looked up by the signal's system signal.
    Collection<ISenderReceiverToSignalMapping> senderReceiverToSignalMappings = getSenderReceiverToSignalMappings(signal);

    for (ISenderReceiverToSignalMapping srMapping : senderReceiverToSignalMappings) {
      IVariableDataPrototypeInSystemInstanceRef dataElement = srMapping.getDataElement();
      // Every mapping contributes its props, and the set removes props reached through more than
      // one mapping.
      Collection<IEndToEndTransformationComSpecProps> e2eTransComSpecProps = getEndToEndTransformationComSpecPropsFromDelegatedRPort(dataElement);
      output.addAll(e2eTransComSpecProps);
    }

    return output;
  }

  private Collection<ISenderReceiverToSignalMapping> getSenderReceiverToSignalMappings(final IISignal signal) {
    return signalToSenderReceiverMapping.get(signal.getSystemSignal());
  }

  private Collection<IEndToEndTransformationComSpecProps> getEndToEndTransformationComSpecPropsFromDelegatedRPort(
      final IVariableDataPrototypeInSystemInstanceRef dataElement) {
    Collection<IEndToEndTransformationComSpecProps> output = new LinkedHashSet<>();

    // Only a required context port leads to com specs; any other port kind yields the empty set
    // created above.
    IPortPrototype port = dataElement.getContextPort();
    if (port instanceof IAbstractRequiredPortPrototype) {
      IAbstractRequiredPortPrototype requiredPort = (IAbstractRequiredPortPrototype) port;
      // The com specs come from the inner ports that this outer port delegates to, not from the
      // outer port itself.
      Set<? extends IRPortComSpec> delegatedPortComSpecProps = getDelegatedRPortsComSpecs(requiredPort);
      IVariableDataPrototype variableDataPrototype = dataElement.getTargetDataPrototype();
      // Replaces the empty set with the props of the first receiver com spec whose data element is
      // the instance reference's target prototype.
      output = getEndToEndTransformationComSpecProps(delegatedPortComSpecProps, variableDataPrototype);
    }

    return output;
  }

  private Set<? extends IRPortComSpec> getDelegatedRPortsComSpecs(final IAbstractRequiredPortPrototype port) {
    Set<IRPortComSpec> output = new LinkedHashSet<>();
    // Inner ports that are not required ports are skipped; the com specs of the rest are merged,
    // and duplicates are dropped.
    for (IPortPrototype delegatedPortPrototype : outerToInnerPortMapping.get(port)) {
      if (delegatedPortPrototype instanceof IAbstractRequiredPortPrototype) {
        IAbstractRequiredPortPrototype delegatedRPort = (IAbstractRequiredPortPrototype) delegatedPortPrototype;
        output.addAll(delegatedRPort.getRequiredComSpecs());
      }
    }
    return output;
  }

  private Collection<IEndToEndTransformationComSpecProps> getEndToEndCSPForSignalGroup(final IISignalGroup signalGroup) {
    Collection<IEndToEndTransformationComSpecProps> output = new LinkedHashSet<>();

    Collection<ISenderReceiverToSignalGroupMapping> senderReceiverToSignalGroupMappings = getSenderReceiverToSignalGroupMappings(signalGroup);

    for (ISenderReceiverToSignalGroupMapping srMapping : senderReceiverToSignalGroupMappings) {
      IVariableDataPrototypeInSystemInstanceRef dataElement = srMapping.getDataElement();
      Collection<IEndToEndTransformationComSpecProps> e2eTransComSpecProps = getEndToEndTransformationComSpecPropsFromDelegatedRPort(dataElement);
      output.addAll(e2eTransComSpecProps);
    }

    return output;
  }

  private Collection<ISenderReceiverToSignalGroupMapping> getSenderReceiverToSignalGroupMappings(final IISignalGroup signalGroup) {
    // Keyed by system signal group, mirroring the signal lookup above.
    return groupToSenderReceiverMapping.get(signalGroup.getSystemSignalGroup());
  }
}
