/*
 * Builds the intermediate Array for an implementation data type or element from its first
 * sub-element only. The sub-element's category picks the factory that turns it into the item. The
 * Array is then given a dimension count, size and size semantics, all read from that sub-element.
 */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.intermediate.ArraySizeSemantics;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class ArrayFactory implements IDataElementFactory {

	@Override
	public AbstractDataElement makeDataElement(IImplementationDataType type,
			Set<? extends IDataTypeMappingSet> dataTypeMappings) {

		// Both public overloads pass the short name and the sub-element values to the same private
		// builder.
		return makeDataElement(type.getShortName(),
				type.getSubElements().values(), dataTypeMappings);
	}

	@Override
	public AbstractDataElement makeDataElement(IImplementationDataTypeElement type,
			Set<? extends IDataTypeMappingSet> dataTypeMappings) {
		
		return makeDataElement(type.getShortName(), type.getSubElements().values(), dataTypeMappings);
	}
	
	private AbstractDataElement makeDataElement(String name,
			Collection<? extends IImplementationDataTypeElement> elements,
			Set<? extends IDataTypeMappingSet> dataTypeMappings) {
		
		ArrayList<AbstractDataElement> items = new ArrayList<>();
		int dim = 0;
		int arraySize = 0;
		ArraySizeSemantics arraySizeSemantic = null;
		
		// With no sub-elements the Array has no items, size 0, dimension 0 and null semantics.
		if(!elements.isEmpty()) {
			
			/* only the first sub-element describes the array element type */
			IImplementationDataTypeElement element = elements.iterator().next();
			
			DataTypeCategory cat = DataTypeCategory.getInstance(element);
			AbstractDataElement item = cat.makeDataElement(element, dataTypeMappings);
			
			// Only an array reached through a TYPE_REFERENCE sub-element is marked nested; an
			// array built directly from an ARRAY sub-element is left unmarked.
			if(cat == DataTypeCategory.TYPE_REFERENCE && item instanceof Array) {
				((Array) item).setIsNested(true);
			}
			
			// Adds this level to the dimensions the visitor reports for the item, so a reported 1
			// gives 2.
			dim = item.accept(new FixedArrayDimensionVisitor()) + 1;
			// A sub-element without a valid size gives size 0 instead of reading the size.
			arraySize = element.isArraySizeValid() ? element.getArraySize().intValue() : 0;
			arraySizeSemantic = ArraySizeSemantics.from(element.getArraySizeSemantics());
			
			items.add(item);
		}
		
		return new Array(name, arraySize, arraySizeSemantic, items, dim);
	}

	

}
