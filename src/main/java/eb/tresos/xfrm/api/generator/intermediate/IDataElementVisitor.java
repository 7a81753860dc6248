package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

/**
 * The visitor pattern interface for the data elements.
 *
 */
public interface IDataElementVisitor<T> {

  /**
   * Called whenever an {@link Array} is visited.
   *
   * @param array the visited array
   */
  T visit(final Array array);

  /**
   * Called whenever a {@link DataReference} is visited.
   *
   * @param dataReference the visited data reference
   */
  T visit(final DataReference dataReference);

  /**
   * Called whenever a {@link DynamicArray} is visited.
   *
   * @param dynamicArray the visited dynamic array
   */
  T visit(final DynamicArray dynamicArray);

  /**
   * Called whenever a {@link NullDataElement} is visited.
   *
   * @param nullDataElement the visited null data element
   */
  T visit(final NullDataElement nullDataElement);

  /**
   * Called whenever a {@link PrimitiveDataElement} is visited.
   *
   * @param primitiveDataElement the visited primitive data element
   */
  T visit(final PrimitiveDataElement primitiveDataElement);

  /**
   * Called whenever a {@link Record} is visited.
   *
   * @param record the visited record
   */
  T visit(final Record record);

}
