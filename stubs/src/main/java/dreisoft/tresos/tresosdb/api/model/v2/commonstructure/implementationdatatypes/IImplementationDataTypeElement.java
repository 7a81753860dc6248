/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.ArraySizeHandlingEnum;

import java.util.Map;

public interface IImplementationDataTypeElement extends IIdentifiable {
    Map<String, ? extends IImplementationDataTypeElement> getSubElements();
    boolean isArraySizeValid();
    Long getArraySize();
    ArraySizeSemanticsEnum getArraySizeSemantics();
    ISwDataDefProps getSwDataDefProps();
    boolean isArraySizeHandlingValid();
    ArraySizeHandlingEnum getArraySizeHandling();
}
