/*
 * Represents one OsApplication container as a CommonCache with no fields of its own; the
 * constructor only passes the context to the superclass.
 */
package eb.tresos.xfrm.api.generator.input.entity.os;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

public class OsApplicationCache extends CommonCache
{
    public OsApplicationCache (AbstractDataContext context, Factory factory)
    {
        super (context);
    }
}
