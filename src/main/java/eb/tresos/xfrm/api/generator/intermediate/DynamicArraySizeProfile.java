package eb.tresos.xfrm.api.generator.intermediate;

/**
 * The dynamic array size profile (DASP) that is being used for a PDU/Signal.
 *
 */
public enum DynamicArraySizeProfile {

  LINEAR, SQUARE, RECTANGULAR, FULLY_FLEXIBLE;

  private static final String VSA_PREFIX = "VSA_";

  /**
   * Returns the matching {@link DynamicArraySizeProfile} for the given String.
   *
   * @param profile String representation of the {@link DynamicArraySizeProfile} to return, prefixed with "VSA_".
   *
   * @return {@link DynamicArraySizeProfile} that matches the given String, or null if the String is null or lacks the prefix.
   */
  public static DynamicArraySizeProfile from(final String profile) {
    // A null string or one without the prefix yields null, not an exception.
    if ((null != profile) && profile.startsWith(VSA_PREFIX)) {
      // The suffix must match a constant name exactly, e.g. "VSA_LINEAR" gives LINEAR.
      // "VSA_linear" or "VSA_X" throws IllegalArgumentException.
      return DynamicArraySizeProfile.valueOf(profile.substring(VSA_PREFIX.length()));
    }
    return null;
  }
}
