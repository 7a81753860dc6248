/*
 * Declares the factory contract that turns either a whole implementation data type or one element
 * inside a data type into an intermediate data element. Both overloads receive the data type
 * mapping sets, so implementations can consult mapped application types and pass the sets on to
 * nested factories.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;

import java.util.Set;

/**
 * Model factory method interface for all supported data elements.
 */
public interface IDataElementFactory {
    
    AbstractDataElement makeDataElement(IImplementationDataType dataType,
            Set<? extends IDataTypeMappingSet> dataTypeMappings);
    
    AbstractDataElement makeDataElement(IImplementationDataTypeElement dataElement,
            Set<? extends IDataTypeMappingSet> dataTypeMappings);
}
