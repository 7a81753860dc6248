/*
 * Reads the general Xfrm settings (development error detection, version info API and buffer length
 * type) from one configuration container and exposes them through getters. Each value is kept as
 * an Optional, so callers must handle an absent parameter themselves rather than receive a
 * default.
 */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;

import java.util.Optional;

/**
 * Specifies the top level XfrmGeneral container.
 */
public final class XfrmGeneralCache extends CommonCache
{
    /**
     * User configuration: XfrmDevErrorDetect
     */
    final private Optional<Boolean> XfrmDevErrorDetect;

    /**
     * User configuration: XfrmVersionInfoApi
     */
    final private Optional<Boolean> XfrmVersionInfoApi;

    /**
     * User configuration: XfrmBufferLengthType
     */
    final private Optional<BufferLengthType> XfrmBufferLengthType;

    public XfrmGeneralCache (AbstractDataContext root, Factory factory)
    {
        super (root);

        // All three values are read once from the context data during construction, so the getters
        // below do no lookups and always return the same Optional.
        this.XfrmDevErrorDetect = root.getData ().getBoolean ("XfrmDevErrorDetect");

        this.XfrmVersionInfoApi = root.getData ().getBoolean ("XfrmVersionInfoApi");

        // The enumeration parameter is converted to BufferLengthType by the data accessor and
        // stored as an Optional, like the two boolean flags.
        this.XfrmBufferLengthType = root.getData ().getEnumeration ("XfrmBufferLengthType", BufferLengthType.class);
    }

    /*
     * Getters
     */
    public final Optional<Boolean> getXfrmDevErrorDetect ()
    {
        return this.XfrmDevErrorDetect;
    }

    public final Optional<Boolean> getXfrmVersionInfoApi ()
    {
        return this.XfrmVersionInfoApi;
    }

    public final Optional<BufferLengthType> getXfrmBufferLengthType ()
    {
        return this.XfrmBufferLengthType;
    }
}
