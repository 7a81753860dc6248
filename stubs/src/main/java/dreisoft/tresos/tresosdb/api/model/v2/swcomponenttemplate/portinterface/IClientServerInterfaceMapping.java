/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import java.util.Set;

public interface IClientServerInterfaceMapping extends IPortInterfaceMapping {
    Set<? extends IClientServerOperationMapping> getOperationMappings();
}
