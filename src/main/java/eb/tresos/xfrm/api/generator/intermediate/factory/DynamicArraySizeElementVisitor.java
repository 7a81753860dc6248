package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

/**
 * The DynamicArraySizeElementVisitor is responsible to manage different implementations of access
 * of size information of dynamic Arrays.
 */
public class DynamicArraySizeElementVisitor implements IDataElementVisitor<DynamicArray> {

    private final DynamicArray m_array;
    private final String m_name;
    private final DynamicArraySizeProfile m_dynProf;

    /**
     * constructor for the Visitor: it will be used in DynamicArrayCreationVisitor
     * 
     * @param name name of the size info element
     * @param dynProf arrangement that should populate the DynamicArray
     * @param dynamicArray reference to the DynamicArray under construction
     */
    public DynamicArraySizeElementVisitor(String name, DynamicArraySizeProfile dynProf, DynamicArray dynamicArray) {
        m_name = name;
        m_array = dynamicArray;
        m_dynProf = dynProf;
    }

    /**
     * Runs only when exactly one dimension exists. For size name "len" and 3 dimensions, it adds
     * "len[1]" and "len[2]" with the same size type, then renames the original to "len[0]". The
     * rename must come after the loop, or the new names would read "len[0][1]".
     */
    private void expandDimensions(int nrOfDimensions) {
        if (m_array.getDimensions().size() == 1) {
            DynamicArray.DimensionInfo dim = m_array.getDimensions().iterator().next();
            for (int count = 1; count < nrOfDimensions; count++) {
                m_array.addDimension(dim.getSizeName() + "[" + String.valueOf(count) + "]", dim.getSizeType());
            }
            dim.setSizeName(dim.getSizeName() + "[0]");
        }
    }

    /**
     * In visit of Array element means that the target of traversal is to resolve a set of dimension.
     * If the arrangement is rectangular, the single size dimension is expanded to one dimension per array index.
     */
    @Override
    public DynamicArray visit(Array element) {
        // In any other profile an array of sizes adds no dimension.
        if (m_dynProf == DynamicArraySizeProfile.RECTANGULAR
                || m_dynProf == DynamicArraySizeProfile.FULLY_FLEXIBLE) {
            // step down in hierarchy of data model
            if(element.getElements().iterator().hasNext()) {
                Pair<Long, AbstractDataElement> subElem = element.getElements().iterator().next(); 

                if (subElem.getLast() != null) {
                    subElem.getLast().accept(this);
                }
            }
            // Expansion runs after the recursion, so the single dimension from the primitive size
            // element already exists.
            if (m_dynProf == DynamicArraySizeProfile.RECTANGULAR) {
                expandDimensions(element.getSize());
            }
        }
        return m_array;
    }

    @Override
    public DynamicArray visit(DataReference element) {
        return m_array;
    }

    @Override
    public DynamicArray visit(DynamicArray element) {
        return m_array;
    }

    @Override
    public DynamicArray visit(NullDataElement element) {
        return m_array;
    }

    @Override
    public DynamicArray visit(PrimitiveDataElement element) {        
        // A primitive is the actual size value. It becomes a dimension named after the record
        // field that holds it.
        m_array.addDimension(m_name, element);
        return m_array;
    }

    @Override
    public DynamicArray visit(Record element) {
        return m_array;
    }

}
