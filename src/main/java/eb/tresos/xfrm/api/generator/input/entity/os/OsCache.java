package eb.tresos.xfrm.api.generator.input.entity.os;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.List;

/**
 * This class combines the EB Os configuration with an additional cached data reference.
 */
public class OsCache extends CommonCache
{
    /**
     * List of OsApplication container
     */
    final private List<OsApplicationCache> OsApplication;

    /**
     * Constructor
     * @param input Expected EB Os configuration root
     * @param factory Reference to the factory
     */
    public OsCache (AbstractDataContext input, Factory factory)
    {
        super (input);
        // Builds one OsApplicationCache per OsApplication child of the given root. The list is set
        // once here and never reassigned, since the field is final.
        this.OsApplication = factory.newCollection (input, OsApplicationCache.class, "OsApplication");
    }
}
