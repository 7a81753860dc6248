package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.List;
import java.util.Optional;

/**
 * Cache of the Xfrm module configuration root. Its children are read once, in the constructor, and
 * only exposed afterwards.
 */
public class XfrmCache extends CommonCache
{
    final private Optional<XfrmGeneralCache> XfrmGeneral;

    final private List<XfrmImplementationMappingCache> XfrmImplementationMapping;

    /**
     * Instantiates a new xfrm container cache.
     *
     * @param context the context
     * @param factory the factory
     */
    public XfrmCache (AbstractDataContext context, Factory factory)
    {
        super (context);

        // XfrmGeneral is read as at most one child, so callers get an Optional and must handle it
        // being empty.
        this.XfrmGeneral = factory.newInstance (context, XfrmGeneralCache.class, "XfrmGeneral");
        // XfrmImplementationMapping can occur many times, so it is read as a list with one cache
        // per child container.
        this.XfrmImplementationMapping = factory.newCollection (context, XfrmImplementationMappingCache.class, "XfrmImplementationMapping");
    }

    /**
     * Gets the xfrm general cache element.
     *
     * @return the xfrm general cache element
     */
    public final Optional<XfrmGeneralCache> getXfrmGeneral ()
    {
        return XfrmGeneral;
    }

    /**
     * Gets a list of all xfrm implementation mapping caches.
     *
     * @return a list of all xfrm implementation mapping caches
     */
    public final List<XfrmImplementationMappingCache> getXfrmImplementationMapping ()
    {
        return XfrmImplementationMapping;
    }

}
