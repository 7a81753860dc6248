/*
 * Reports how many dimensions a data element contributes as a fixed array: an Array answers with
 * its own getDimension() value, and every other element kind, including DynamicArray, answers 0.
 * The visitor holds no state, so one instance can be reused across any number of elements.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

public class FixedArrayDimensionVisitor implements IDataElementVisitor<Integer>{

    @Override
    public Integer visit(Array element) {
        return element.getDimension();
    }

    @Override
    public Integer visit(DataReference element) {
        // All non-array kinds return 0, so a caller can add up or compare results without checking
        // the element's type first.
        return 0;
    }

    @Override
    public Integer visit(DynamicArray element) {
        return 0;
    }

    @Override
    public Integer visit(NullDataElement element) {
        return 0;
    }

    @Override
    public Integer visit(PrimitiveDataElement element) {
        return 0;
    }

    @Override
    public Integer visit(Record element) {
        return 0;
    }

}
