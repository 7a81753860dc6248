/*
 * Holds an optional transformation function together with its optional inverse of the same
 * function type, and answers whether each one is present and whether it is a safe transformation.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.lib2.api.util.Pair;

import java.util.Optional;

public class TransformationFunctionPair<T extends AbstractTransformationFunction> {
  /**
   * The first slot holds the forward function, the last slot the inverse.
   */
  private final Pair<Optional<T>,Optional<T>> functionPair;

  public TransformationFunctionPair(Optional<T> transFunc, Optional<T> inverseTransFunc) {
      this.functionPair = new Pair<>(transFunc, inverseTransFunc);
  }

  /**
   * Presence is checked first, so an absent function counts as not safe instead of reaching get().
   */
  public boolean hasSafeTransformationFunction() {
      return isTransformationFunctionPresent() && getTransformationFunction().isSafeTransformation();
  }

  public boolean hasSafeInverseTransformationFunction() {
      return isInverseTransformationFunctionPresent() && getInverseTransformationFunction().isSafeTransformation();
  }

  public boolean isTransformationFunctionPresent() {
      return functionPair.getFirst().isPresent();
  }

  public boolean isInverseTransformationFunctionPresent() {
      return functionPair.getLast().isPresent();
  }

  /**
   * Optional.get throws NoSuchElementException when absent, so callers check the matching presence
   * method first.
   */
  public T getTransformationFunction() {
      return functionPair.getFirst().get();
  }

  public T getInverseTransformationFunction() {
      return functionPair.getLast().get();
  }
}
