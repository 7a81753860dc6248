package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationISignalProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationISignalProps;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;

/**
 * Both references are read whatever choice was made. isISignalGroupRefChoice decides which one
 * getTransformationISignalProps consults.
 */
public final class XfrmSignalChoiceCache extends CommonCache
{
    /**
     * Used choice value to indicate, that transformer transforms I-PDU containing an I-Signal group.
     */
    private static final String XFRM_ISIGNALGROUP_REF_CHOICE = "XfrmISignalGroupRefChoice";

    /**
     * A signal.
     */
    private final Optional<DatabaseReference<IISignal>> XfrmSignalRef;

    /**
     * A group of signals.
     */
    private final Optional<DatabaseReference<IISignalGroup>> XfrmSignalGroupRef;

    /**
     * Instantiates a new xfrm signal choice cache.
     *
     * @param context the input container
     * @param factory the factory reference
     */
    public XfrmSignalChoiceCache (final AbstractDataContext context, final Factory factory)
    {
        super (context);

        // The field is named XfrmSignalRef, but the configuration parameter it reads is
        // XfrmISignalRef.
        this.XfrmSignalRef = factory.newDatabaseReference (context, "XfrmISignalRef");

        this.XfrmSignalGroupRef = factory.newDatabaseReference (context, "XfrmISignalGroupRef");
    }

    /**
     * Returns the transformations signal props of the referenced signal object.
     *
     * @return the transformation signal props of SignalRef or the one of SignalGroupRef.
     */
    public Optional<IEndToEndTransformationISignalProps> getTransformationISignalProps ()
    {
        // Only the first end-to-end property is used.

        Optional<Set<? extends ITransformationISignalProps>> props = isISignalGroupRefChoice () ? this.getXfrmSignalGroupRef ().flatMap (ref -> ref.getTarget ()).map (group -> group.getTransformationISignalPropss ())
                : this.getXfrmSignalRef ().flatMap (ref -> ref.getTarget ()).map (signal -> signal.getTransformationISignalPropss ());

        // The result is empty when the chosen reference is absent, its target does not resolve, or
        // no end-to-end property exists. instanceOf is the model's type check and is applied
        // before the cast. When several end-to-end properties exist, the first one in the set's
        // iteration order is taken.
        return props.orElse (Collections.emptySet ()).stream ().filter (prop -> prop.instanceOf (IEndToEndTransformationISignalProps.class)).map (prop -> (IEndToEndTransformationISignalProps) prop).findFirst ();
    }

    /*
     * Getters
     */
    public final Optional<DatabaseReference<IISignalGroup>> getXfrmSignalGroupRef ()
    {
        return XfrmSignalGroupRef;
    }

    public final Optional<DatabaseReference<IISignal>> getXfrmSignalRef ()
    {
        return XfrmSignalRef;
    }

    /**
     * Returns true, if choice value is set to XfrmISignalGroupRefChoice.
     *
     * @return true iff xfrm i signal group ref choice
     */
    public boolean isISignalGroupRefChoice ()
    {
        // Compares against the name of this choice container. The constant comes first so that a
        // null name yields false instead of throwing.
        return XFRM_ISIGNALGROUP_REF_CHOICE.equals (this.getName ());
    }
}
