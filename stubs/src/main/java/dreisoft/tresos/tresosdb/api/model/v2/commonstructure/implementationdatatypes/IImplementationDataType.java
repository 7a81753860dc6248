/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;

import java.util.Map;

public interface IImplementationDataType extends IAutosarDataType {
    Map<String, ? extends IImplementationDataTypeElement> getSubElements();
    ISwDataDefProps getSwDataDefProps();
    boolean isDynamicArraySizeProfileValid();
    String getDynamicArraySizeProfile();
}
