/*
 * Translates the model's array size semantics constant into the generator's own enum.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.ArraySizeSemanticsEnum;

public enum ArraySizeSemantics {
  VARIABLE_SIZE, FIXED_SIZE;

  public static ArraySizeSemantics from(final ArraySizeSemanticsEnum input) {
    // Stays null for a null input or any model constant other than the two handled.
    ArraySizeSemantics output = null;

    if (input == ArraySizeSemanticsEnum.FIXEDSIZE) {
      output = FIXED_SIZE;
    } else if (input == ArraySizeSemanticsEnum.VARIABLESIZE) {
      output = VARIABLE_SIZE;
    }

    return output;
  }
}
