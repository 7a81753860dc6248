/*
 * Builds the element for a typedef by following its SwDataDefProps to the referenced
 * implementation data type and delegating to the factory that DataTypeCategory picks for that
 * type. The result then passes through HandleSwDataDefPropsVisitor, which changes only primitive
 * elements: when the typedef's props have a valid compu method, the primitive is rebuilt with
 * those props. A null result from the delegate becomes NullDataElement.INSTANCE.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

import java.util.Optional;
import java.util.Set;

/**
 * Resolves typedef types to the referenced implementation data type.
 * If the SwDataDefProps of the typedef have a valid compu method, a primitive element takes over these props.
 */
public class TypedefFactory implements IDataElementFactory  {
    
    /**
     * Returns every non-primitive element unchanged; only visit(PrimitiveDataElement) can produce
     * a new object.
     */
    private class HandleSwDataDefPropsVisitor implements IDataElementVisitor<AbstractDataElement> {

        private final Optional<ISwDataDefProps> props;
        
        public HandleSwDataDefPropsVisitor(ISwDataDefProps props) {
            // Wrapping the props in Optional makes absent props behave like props without a valid
            // compu method.
            this.props = Optional.ofNullable(props);
        }
        
        @Override
        public AbstractDataElement visit(Array element) {
            return element;
        }

        @Override
        public AbstractDataElement visit(DataReference element) {
            return element;
        }

        @Override
        public AbstractDataElement visit(DynamicArray element) {
            return element;
        }

        @Override
        public AbstractDataElement visit(NullDataElement element) {
            return element;
        }

        @Override
        public AbstractDataElement visit(PrimitiveDataElement element) {
            // Example: a typedef whose props have a valid compu method, over a primitive named A,
            // gives a new primitive A with A's type but the typedef's props. Without a valid compu
            // method, the delegate's element is returned as is.
            return props.filter(ISwDataDefProps::isCompuMethodValid)
                    .map(p -> new PrimitiveDataElement(element.getShortName(), element.getType(), p))
                    .orElse(element);
        }

        @Override
        public AbstractDataElement visit(Record element) {
            return element;
        }
    }
    
    @Override
    public AbstractDataElement makeDataElement(IImplementationDataType type,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        return doMakeDataElement(type.getSwDataDefProps(), dataTypeMappings);
    }

    @Override
    public AbstractDataElement makeDataElement(IImplementationDataTypeElement type,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        return doMakeDataElement(type.getSwDataDefProps(), dataTypeMappings);
    }
    
    private AbstractDataElement doMakeDataElement(ISwDataDefProps props,
            Set<? extends IDataTypeMappingSet> dataTypeMappings) {
        // props must be non-null here, since it is dereferenced before any Optional handling.
        IImplementationDataType referenced = props.getImplementationDataType();
        // Any element kind other than a primitive, such as a Record or DynamicArray coming from
        // RecordFactory, is returned unchanged by the visitor.
        return Optional.ofNullable(DataTypeCategory.getInstance(referenced).makeDataElement(referenced, dataTypeMappings))
                .map(e -> e.accept(new HandleSwDataDefPropsVisitor(props)))
                .orElse(NullDataElement.INSTANCE);
    }
}
