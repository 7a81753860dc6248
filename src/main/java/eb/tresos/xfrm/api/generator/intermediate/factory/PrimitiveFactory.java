/*
 * Builds a PrimitiveDataElement from a data type or a data type element. The element carries over
 * the short name, the primitive type resolved by PrimitiveDataType.getInstance and the
 * SwDataDefProps. The mapping sets are not used.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;

import java.util.Set;

public class PrimitiveFactory implements IDataElementFactory {

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataType type, Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        // A new element is created on every call, so two calls for the same type give distinct
        // objects.
        return new PrimitiveDataElement(type.getShortName(), PrimitiveDataType.getInstance(type), type.getSwDataDefProps());
    }

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataTypeElement dataElement,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        return new PrimitiveDataElement(dataElement.getShortName(), PrimitiveDataType.getInstance(dataElement), dataElement.getSwDataDefProps());
    }
}
