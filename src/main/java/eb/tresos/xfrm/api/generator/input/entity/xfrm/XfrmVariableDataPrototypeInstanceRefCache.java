package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseContextRef;

import java.util.Optional;

/**
 * This is a configuration reference to a prototype instance in a data context of component prototypes and their port prototypes.
 * An instance can be assigned for every variable prototype which is provided for all port prototypes or a subset of them.<br>
 * Specific purpose: {@code Reference to variable data prototype. }
 */
public final class XfrmVariableDataPrototypeInstanceRefCache extends DatabaseContextRef<IVariableDataPrototype>
{
    /**
     * Specific constructor.
     *
     * @param context Reference to input container
     */
    public XfrmVariableDataPrototypeInstanceRefCache (AbstractDataContext context)
    {
        // Takes only the context, unlike the other caches. XfrmImplementationMappingCache creates
        // it through Factory.newInstance.
        super (context);
    }

    /**
     * Returns the related software component prototype.
     *
     * @return The component prototype.
     */
    public Optional<ISwComponentPrototype> getContextComponent ()
    {
        // Context item 0 is taken as the component prototype. Only this method's return type fixes
        // that type, so the item order in the context must stay component first.
        return this.getContextItemAt (0);
    }

    /**
     * Returns the related port prototype.
     *
     * @return The port prototype.
     */
    public Optional<IPortPrototype> getContextPort ()
    {
        // Context item 1 is taken as the port prototype of the component at index 0.
        return this.getContextItemAt (1);
    }
}
