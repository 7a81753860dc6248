/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.basetypes.ISwBaseType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;

public interface ISwDataDefProps extends IEntity {
    boolean isCompuMethodValid();
    IImplementationDataType getImplementationDataType();
    boolean isBaseTypeValid();
    ISwBaseType getBaseType();
}
