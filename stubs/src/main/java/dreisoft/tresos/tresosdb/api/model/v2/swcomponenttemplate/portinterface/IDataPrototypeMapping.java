/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IAutosarDataPrototype;

public interface IDataPrototypeMapping extends IEntity {
    boolean isFirstDataPrototypeValid();
    IAutosarDataPrototype getFirstDataPrototype();
    boolean isSecondDataPrototypeValid();
    IAutosarDataPrototype getSecondDataPrototype();
}
