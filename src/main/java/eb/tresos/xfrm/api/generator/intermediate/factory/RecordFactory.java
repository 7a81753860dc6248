/*
 * Builds a Record whose fields are created recursively, one per sub-element, through the factory
 * that DataTypeCategory selects for each sub-element. For a whole data type it also looks up a
 * dynamic array size profile, first on the type itself and then on the mapped application array
 * type. When a profile is found, the Record is run through DynamicArrayCreationVisitor and the
 * resulting DynamicArray is returned in its place. Records built for elements inside a type are
 * never turned into a DynamicArray here.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationArrayDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.intermediate.ArraySizeHandling;
import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Creates a Record entity, or a DynamicArray entity if a dynamic array size profile applies to the type.
 */
public class RecordFactory implements IDataElementFactory {

    /**
     * Pairs the sub-element's short name with the element built by its category's factory, so
     * nested records, arrays and typedefs recurse through the same mapping sets.
     */
    private Pair<String, AbstractDataElement> getField(IImplementationDataTypeElement dataTypeElem,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        return new Pair<>(dataTypeElem.getShortName(),
                DataTypeCategory.getInstance(dataTypeElem).makeDataElement(dataTypeElem, dataTypeMappings));
    }

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataType type,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        
        // Fields keep the order in which getSubElements().values() yields them.
        // DynamicArrayCreationVisitor reads the first field as size information and the second as
        // payload, so this order matters once a profile applies.
        Record data = new Record(type.getShortName(),
                getDynamicArraySizeProfile(type, dataTypeMappings),
                ArraySizeHandling.from(null),
                type.getSubElements().values().stream()
                .map(subElem -> getField(subElem, dataTypeMappings))
                .collect(Collectors.toList()));
        DynamicArraySizeProfile dynProf = data.getDynamicArraySizeProfile();
        if (dynProf != null) {
            // The new DynamicArray gets the type's short name and the same profile that drives the
            // visitor.
            DynamicArrayCreationVisitor dynVis = new DynamicArrayCreationVisitor(new DynamicArray(type.getShortName(), dynProf), dynProf);
            return data.accept(dynVis);
        }
        return data;
    }

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataTypeElement typeElement,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        // Array size handling is taken from the element only when it is marked valid; otherwise
        // from(null) is used.
        return new Record(typeElement.getShortName(),
                DynamicArraySizeProfile.from(null),
                ArraySizeHandling.from(typeElement.isArraySizeHandlingValid()?typeElement.getArraySizeHandling():null),                
                typeElement.getSubElements().values().stream()
                .map(subElem -> getField(subElem, dataTypeMappings))
                .collect(Collectors.toList()));
    }
    
    /**
     * Determines the profile for Dynamic Array data types, taken from the implementation data type
     * or else from the mapped application array data type.
     * 
     * @return null, if no profile has been found, otherwise the profile of the data type
     */
    private DynamicArraySizeProfile getDynamicArraySizeProfile(IImplementationDataType type,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        if (type.isDynamicArraySizeProfileValid()) {
            return DynamicArraySizeProfile.from(type.getDynamicArraySizeProfile());
        }
        // Only the first map whose implementation type is this very object, compared by reference,
        // is used. If that map's application type is not an array type with a valid profile, the
        // result is null even when later maps would match.
        Optional<IApplicationDataType> applDataType = dataTypeMappings.stream()
                .flatMap(mappingSet -> mappingSet.getDataTypeMaps().stream())
                .filter(map -> map.getImplementationDataType() == type).findFirst()
                .map(map -> map.getApplicationDataType());
        if (applDataType.isPresent() && applDataType.get() instanceof IApplicationArrayDataType 
                && ((IApplicationArrayDataType)applDataType.get()).isDynamicArraySizeProfileValid()) {
            return DynamicArraySizeProfile.from(((IApplicationArrayDataType)applDataType.get()).getDynamicArraySizeProfile());
        }
        return null;
    }
}
