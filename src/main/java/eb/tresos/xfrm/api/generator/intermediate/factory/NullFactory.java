/*
 * Factory for data types that produce no usable element: both overloads ignore their arguments and
 * return the shared NullDataElement.INSTANCE, so every result from this factory is the same
 * object.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;

import java.util.Set;

public class NullFactory implements IDataElementFactory {

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataType type,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        // Returning the singleton rather than null lets callers visit the result without a null
        // check.
        return NullDataElement.INSTANCE;
    }

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataTypeElement type,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        return NullDataElement.INSTANCE;
    }

}
