package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.xfrm.api.generator.intermediate.ArraySizeHandling;
import eb.tresos.xfrm.api.generator.intermediate.ArraySizeSemantics;
import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

import java.util.Iterator;

/**
 * The Dynamic Array Creation Visitor is responsible to bring the different Dynamic Arrays flavors in a uniform
 * Representation in model graph. The inputted data element graph has specific information based on the DataTypes
 * definition. The task of the visitor is to only keep the relevant information to create the dynamic access to the 
 * array. The resulting data elements in the graph are
 *    - the dimensions of DynamicArray. Each Dimensions has the info how to access and it's names that needs to be used in
 *      linking Map
 * 
 *    - the payload of the DynamicArray the actual payload type of every element in the array;
 * 
 * @param m_array Dynamic Data Element which is the result of the Dynamic Creation Visitor. It is populated during visitor
 *                traversal procedure
 * @param m_elemName name for payload that is created in DataModel. It is not consistent with names in different arrangements
 *                  it will be passed by parent elements during the down traversal
 * @param m_dynProf profile for Arrays which is used to customize behavior of the visitor implementation
 * @param m_dimCount counter storing information about number of dimension that have been created during visitor traversal   
 */
public class DynamicArrayCreationVisitor implements IDataElementVisitor<DynamicArray> {

    private final DynamicArray m_array;
    private String m_elemName;
    private final DynamicArraySizeProfile m_dynProf;
    private int m_dimCount;
    
    /**
     * constructor for the visitor
     */
    public DynamicArrayCreationVisitor(DynamicArray dynamicArray, DynamicArraySizeProfile dynProf) {
        m_array = dynamicArray;
        m_dynProf = dynProf;
        m_dimCount = 0;
    }
    
    @Override
    public DynamicArray visit(Array element) {
        // Only variable-size arrays become dimensions. The array must hold at least one element,
        // because its first entry is taken without a check. That entry stands for the element type
        // of every index.
        if (element.getArraySizeSemantic() == ArraySizeSemantics.VARIABLE_SIZE) {
            // element is array which is variable: now it is necessary to look in inner hierarchy of data model
                Pair<Long, AbstractDataElement> subElement = element.getElements().iterator().next();
                // In the SQUARE profile a dimension is appended whenever all existing ones are
                // used up, so each nested variable-size level gets its own. In other profiles the
                // size visitor must already have created the dimension at m_dimCount.
                if (m_dynProf == DynamicArraySizeProfile.SQUARE && m_array.getDimensions().size() == m_dimCount) {
                    m_array.addDimension();
                }
                
                // handle the dynamic Array Payload Dimension
                DynamicArray.DimensionInfo dim = m_array.getDimensions().get(m_dimCount);
                dim.setMaxSize(element.getSize());
                dim.setPayloadName(m_elemName);
                // The payload name belongs only to the outermost dimension. It is cleared so
                // deeper nested dimensions do not repeat it.
                m_elemName = "";
                if (subElement != null) {
                    // The counter is raised before recursing, so a nested array fills the next
                    // dimension. For example, a 2-level SQUARE array uses indices 0 and 1.
                    m_dimCount++;
                    subElement.getLast().accept(this);
                }

        } else {
            // element is of fixed size, no further decomposition is required
            m_array.addElement(element);
           
        }
        return m_array;
    }

   /**
    * a data reference is added to the dynamic array as it is
    */
    @Override
    public DynamicArray visit(DataReference element) {
        m_array.addElement(element);
        return m_array;
    }

    /**
     * a nested dynamic array is not expected in the model graph; it is ignored
     */
    @Override
    public DynamicArray visit(DynamicArray element) {
        return m_array;
    }

    @Override
    public DynamicArray visit(NullDataElement element) {
        m_array.addElement(element);
        return m_array;
    }

    @Override
    public DynamicArray visit(PrimitiveDataElement element) {
        m_array.addElement(element);
        return m_array;
    }

    @Override
    public DynamicArray visit(Record element) {
        // Since && binds tighter than ||, this reads: (no profile and not FULLY_FLEXIBLE) or
        // ALLINDICESSAMEARRAYSIZE. Such records are kept whole as elements.
        if (element.getDynamicArraySizeProfile() == null && (m_array.getProfile() != DynamicArraySizeProfile.FULLY_FLEXIBLE)
                || element.getArraySizeHandling() == ArraySizeHandling.ALLINDICESSAMEARRAYSIZE) {
            
            // The record is created by CompositionAlgorithm, it is NOT part of user input (DataTypes) 
            // or record is added with ArraySizeHandling as ALLINDICESSAMEARRAYSIZE
            m_array.addElement(element);
        } else {
            // record holding size information and payload, or FullyFlexible
            Iterator<Pair<String, AbstractDataElement>> elemIt = element.getElements().iterator();
            // Field order is relied on. The first field carries the size information and the
            // second the payload. Any further fields are not read.
            if (elemIt.hasNext()) {
                // retrieve max size information
                Pair<String, AbstractDataElement> sizeElem = elemIt.next();
                DynamicArraySizeElementVisitor sizeVisitor = new DynamicArraySizeElementVisitor(sizeElem.getFirst(),
                        m_dynProf, m_array);
                if (sizeElem.getLast() != null) {
                    sizeElem.getLast().accept(sizeVisitor);
                }
            }
            if (elemIt.hasNext()) {
                // retrieve the payload type
                Pair<String, AbstractDataElement> payload = elemIt.next();
                if (payload.getLast() != null) {
                    // The name is set before recursing so that visit(Array) can assign it to the
                    // dimension it fills.
                    m_elemName = payload.getFirst();
                    payload.getLast().accept(this);
                }
            }
            // In FULLY_FLEXIBLE the record itself is also kept as an element, after its size and
            // payload have been resolved.
            if (m_array.getProfile() == DynamicArraySizeProfile.FULLY_FLEXIBLE) {
                m_array.addElement(element);
            }
        }
        return m_array;
    }
}
