/*
 * Base type for a named transformation function that is flagged safe or unsafe, with identity and
 * ordering built from exactly those two fields. compareTo orders by name and then by the flag, and
 * equals and hashCode use the same pair.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;

import java.util.Objects;

/**
 * The transformation is the implementation of the transformation function in the encoder/decoder. It is additionally marked as safe or unsafe
 * transformation.
 */
public abstract class AbstractTransformationFunction implements Comparable<Object> {
  private final String name;

  private final boolean isSafeTransformation;

  public AbstractTransformationFunction(final String name, final boolean isSafeTransformation) {
    this.name = name;
    this.isSafeTransformation = isSafeTransformation;
  }

  @Override
  public int compareTo(final Object obj) {
    // Stays 1 for any object that is not a transformation function, and also when this name is
    // null but the other's is not, so unnamed functions sort after named ones.
    int result = 1;

    if (obj instanceof AbstractTransformationFunction) {
      AbstractTransformationFunction other = (AbstractTransformationFunction) obj;

      if (name != null) {
        /*
         * The name may be null; such a function is ordered after a named one.
         */

        result = (other.getName() == null) ? -1 : name.compareTo(other.getName());

        if (result == 0) {
          // With equal names, Boolean.compare puts false before true, so ("crc", false) sorts
          // before ("crc", true); the same tie-break applies below when both names are null.
          result = Boolean.compare(isSafeTransformation, other.isSafeTransformation);
        }
      } else if (other.getName() == null) {
        result = Boolean.compare(isSafeTransformation, other.isSafeTransformation);
      }
    }

    return result;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal instances share a hash code.
    return Objects.hash(name, isSafeTransformation);
  }

  @Override
  public boolean equals(final Object obj) {
    boolean equals = false;
    if (this == obj) {
      equals = true;
    } else if ((obj != null) && (obj.getClass() == this.getClass())) {
      AbstractTransformationFunction other = (AbstractTransformationFunction) obj;
      equals = StaticHelpers.areObjectsEqual(name, other.name) && (isSafeTransformation == other.isSafeTransformation);
    }
    return equals;
  }

  public String getName() {
    return name;
  }

  public boolean isSafeTransformation() {
    return isSafeTransformation;
  }
}
