/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.Set;

public interface IClientServerOperationMapping extends IEntity {
    Set<? extends IDataPrototypeMapping> getArgumentMappings();
}
