package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;

import java.util.Optional;

/**
 * The type used for buffer lengths in the generated source files.
 *
 */
public enum BufferLengthType {
  UINT16, UINT32;

  /**
   * Retrieves the configured buffer length type from the given cache of the gib; defaults to {@link #UINT16}.
   *
   * @param cache Cache of the gib to process.
   *
   * @return Returns the {@link BufferLengthType}.
   */
  public static BufferLengthType from(final Cache cache) {
    // Only the length type itself is optional. Calling get() throws NoSuchElementException when
    // the cache has no Xfrm or XfrmGeneral entry.
    XfrmGeneralCache xfrmGeneral = cache.getXfrm().get().getXfrmGeneral().get();
    Optional<BufferLengthType> type = xfrmGeneral.getXfrmBufferLengthType();

    return type.orElse(UINT16);
  }

  public String asCType() {
    // The name in lower case is the C type, e.g. UINT32 becomes "uint32".
    return name().toLowerCase();
  }
}
