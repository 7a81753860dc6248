/*
 * Decides whether an implementation mapping counts as a safety transformation. A safety flag set
 * on the mapping wins outright. Otherwise, when the mapping's signal has a signal choice, the data
 * transformation is found through either the signal group or the single signal. The mapping is
 * then safe when that chain holds a transformer of class SAFETY and no valid end-to-end com-spec
 * property disables the check. Com-spec properties come from the caller-supplied retriever, and a
 * missing data transformation is reported through the context's fatal assertion.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IDataTransformation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;

import java.util.Collection;
import java.util.Optional;

public class SafeTransformation {

  public static boolean checkIfIsSafeTransformation(Context ctx, XfrmImplementationMappingCache impl,
      EndToEndTransformationComSpecPropsRetriever comSpecPropsRetriever) {
    // Stays false when the flag is absent and the signal has no signal choice, so such mappings
    // are treated as not safe.
    boolean isSafe = false;
    Optional<Boolean> isXfrmSafetyTransformer = impl.getXfrmIsSafetyTransformer();
    if (!isXfrmSafetyTransformer.isPresent()) {
      // Signal choice
      Optional<XfrmSignalChoiceCache> signalChoiceOptional =
          impl.getXfrmSignal().flatMap(XfrmSignalCache::getXfrmSignalChoice);
      if (signalChoiceOptional.isPresent()) {
        // check 1: if the transformer chain contains a transformer with class TransformerClassEnum
        // "SAFETY"
        // get chain
        Optional<IDataTransformation> xfChain = getXfChain(impl, ctx);

        // Only the class of each transformer is checked; a chain with no transformers yields
        // false.
        isSafe = xfChain.get().getTransformerChains().stream()
            .anyMatch(tech -> tech.getTransformerClass() == TransformerClassEnum.SAFETY);
        // check 2: if the disableEndToEndCheck from the comSpecProps is not true
        if (isSafe) {
          // get comSPecProps
          Collection<IEndToEndTransformationComSpecProps> comspecProps =
              comSpecPropsRetriever.getIEndToEndTransformationComSpecProps(impl,
                  signalChoiceOptional.get());
          // The retriever is called only once a SAFETY transformer has been found, so chains
          // without one never reach the com-spec lookup.
          if (isDisableEndToEndCheck(comspecProps)) {
            isSafe = false;
          }
        }
      }
    } else {
      isSafe = isXfrmSafetyTransformer.get().booleanValue();
    }
    return isSafe;
  }

  /**
   * Resolves the data transformation for the mapping's signal choice, which must be present, as
   * the caller has already checked. A signal group reference yields the group's com-based signal
   * group transformation; otherwise the signal reference yields the signal's data transformation.
   * The short name of whichever target was used goes into the failure status.
   */
  private static Optional<IDataTransformation> getXfChain(XfrmImplementationMappingCache impl,
      Context ctx) {
    Optional<IDataTransformation> xfChain;

    String shortName;
    if (impl.getXfrmSignal().flatMap(XfrmSignalCache::getXfrmSignalChoice).get()
        .isISignalGroupRefChoice()) {
      // get signal chain via SignalGroup
      Optional<IISignalGroup> iSigGroup = impl.getXfrmSignal()
          .flatMap(XfrmSignalCache::getXfrmSignalChoice)
          .flatMap(XfrmSignalChoiceCache::getXfrmSignalGroupRef)
          .map(DatabaseReference::getTarget).get();
      xfChain = Optional.ofNullable(iSigGroup.get().getComBasedSignalGroupTransformation());
      shortName = iSigGroup.get().getShortName();
    } else {
      // get signal chain via ISignal
      Optional<IISignal> iSig = impl.getXfrmSignal().flatMap(XfrmSignalCache::getXfrmSignalChoice)
          .flatMap(XfrmSignalChoiceCache::getXfrmSignalRef).map(DatabaseReference::getTarget).get();
      xfChain = Optional.ofNullable(iSig.get().getDataTransformation());
      shortName = iSig.get().getShortName();
    }
    // Reports a fatal status naming the signal or signal group and the mapping when no data
    // transformation is set.
    ctx.fatal.assertTrue(xfChain.isPresent(),
            GeneratorOperationStatus.FAILED_TO_GET_DATA_TRANSFORMATION_REF(shortName, impl.getName()));

    return xfChain;
  }

  /**
   * True when at least one property whose disable flag is marked valid has that flag set;
   * properties with an invalid flag are ignored, and an empty collection gives false. Example: one
   * property with valid true and flag false, plus one with valid false and flag true, gives false.
   */
  public static boolean isDisableEndToEndCheck(
      Collection<IEndToEndTransformationComSpecProps> comspecProps) {
    return comspecProps.stream().filter(IEndToEndTransformationComSpecProps::isDisableEndToEndCheckValid)
        .anyMatch(IEndToEndTransformationComSpecProps::getDisableEndToEndCheck);
  }
}
