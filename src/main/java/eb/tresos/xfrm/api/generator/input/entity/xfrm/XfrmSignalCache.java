package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.Optional;

/**
 * Specifies an individual signal configuration.
 * The signal is given either as a single signal or as a signal group.
 */
public final class XfrmSignalCache extends CommonCache
{
    /**
     * Chosen signal or signal group reference.
     */
    private final Optional<XfrmSignalChoiceCache> XfrmSignalChoice;

    /**
     * Instantiates a new xfrm signal cache.
     *
     * @param context the input container
     * @param factory the factory reference
     */
    public XfrmSignalCache (final AbstractDataContext context, final Factory factory)
    {
        super (context);

        // Unlike newInstance, getAlternative takes the name before the class.
        // XfrmSignalChoiceCache later tells a signal from a signal group by the chosen container's
        // name.
        this.XfrmSignalChoice = factory.getAlternative (context, "XfrmSignalChoice", XfrmSignalChoiceCache.class);
    }

    /*
     * Getters
     */
    public final Optional<XfrmSignalChoiceCache> getXfrmSignalChoice ()
    {
        return XfrmSignalChoice;
    }
}
