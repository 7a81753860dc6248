/*
 * Holds one transformer implementation mapping: the signal it handles, an OS application, a
 * transformation technology, a variable data prototype instance, the transformer and
 * inverse-transformer module entries, and a safety flag. The constructor fills every field once
 * from the given context, mostly through the factory keyed by parameter name. Each getter returns
 * the stored Optional as it is, so callers must check presence themselves.
 */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.Reference;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.os.OsApplicationCache;

import java.util.Optional;

/**
 * Includes the configuration parameters of a single XfrmImplementationMapping container.
 */
public final class XfrmImplementationMappingCache extends CommonCache
{
    /**
     * References an OsApplication.
     */
    final private Optional<Reference<OsApplicationCache>> XfrmOsApplicationRef;

    /**
     * References an xfrm transformation technology.
     */
    final private Optional<DatabaseReference<ITransformationTechnology>> XfrmTransformationTechnologyRef;

    /**
     * References the transformer bsw module entry.
     */
    final private Optional<DatabaseReference<IBswModuleEntry>> XfrmTransformerBswModuleEntryRef;

    /**
     * Reference to variable data prototype.
     */
    final private Optional<XfrmVariableDataPrototypeInstanceRefCache> XfrmVariableDataPrototypeInstanceRef;

    /**
     * References the inverse transformer bsw module entry.
     */
    final private Optional<DatabaseReference<IBswModuleEntry>> XfrmInvTransformerBswModuleEntryRef;

    /**
     * Related Xfrm::XfrmSignal container.
     */
    final private Optional<XfrmSignalCache> XfrmSignal;

    /**
     * User configuration: XfrmIsSafetyTransformer
     */
    final private Optional<Boolean> XfrmIsSafetyTransformer;

    /**
     * Instantiates a new xfrm implementation mapping cache.
     *
     * @param context the context
     * @param factory the factory
     */
    public XfrmImplementationMappingCache (final AbstractDataContext context, final Factory factory)
    {
        super (context);

        // Nested containers are built with newInstance as their own cache classes: here the
        // signal, and two lines down the variable data prototype instance reference.
        this.XfrmSignal = factory.newInstance (context, XfrmSignalCache.class, "XfrmSignal");
        // Only this reference names its target class, OsApplicationCache, so it points at a cache
        // built from the OS configuration. The database references below pass just the parameter
        // name, and their model type follows from the field's generic type.
        this.XfrmOsApplicationRef = factory.newReference (context, OsApplicationCache.class, "XfrmOsApplicationRef");
        this.XfrmTransformationTechnologyRef = factory.newDatabaseReference (context, "XfrmTransformationTechnologyRef");
        this.XfrmVariableDataPrototypeInstanceRef = factory.newInstance (context, XfrmVariableDataPrototypeInstanceRefCache.class, "XfrmVariableDataPrototypeInstanceRef");
        // The transformer and inverse-transformer entries come from separate parameters and are
        // stored as separate Optionals, so either may be set without the other.
        this.XfrmTransformerBswModuleEntryRef = factory.newDatabaseReference (context, "XfrmTransformerBswModuleEntryRef");
        this.XfrmInvTransformerBswModuleEntryRef = factory.newDatabaseReference (context, "XfrmInvTransformerBswModuleEntryRef");

        // The safety flag is read as a plain boolean parameter straight from the context data, not
        // through the factory.
        this.XfrmIsSafetyTransformer = context.getData ().getBoolean ("XfrmIsSafetyTransformer");
    }

    /*
     * Getters
     */
    public final Optional<DatabaseReference<IBswModuleEntry>> getXfrmInvTransformerBswModuleEntryRef ()
    {
        return this.XfrmInvTransformerBswModuleEntryRef;
    }

    public final Optional<XfrmSignalCache> getXfrmSignal ()
    {
        return this.XfrmSignal;
    }

    public final Optional<Reference<OsApplicationCache>> getXfrmOsApplicationRef ()
    {
        return this.XfrmOsApplicationRef;
    }

    public final Optional<DatabaseReference<ITransformationTechnology>> getXfrmTransformationTechnologyRef ()
    {
        return this.XfrmTransformationTechnologyRef;
    }

    public final Optional<DatabaseReference<IBswModuleEntry>> getXfrmTransformerBswModuleEntryRef ()
    {
        return this.XfrmTransformerBswModuleEntryRef;
    }

    public final Optional<XfrmVariableDataPrototypeInstanceRefCache> getXfrmVariableDataPrototypeInstanceRef ()
    {
        return this.XfrmVariableDataPrototypeInstanceRef;
    }

    public final Optional<Boolean> getXfrmIsSafetyTransformer ()
    {
        return this.XfrmIsSafetyTransformer;
    }
}
