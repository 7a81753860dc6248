/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import java.util.Set;

public interface IVariableAndParameterInterfaceMapping extends IPortInterfaceMapping {
    Set<? extends IDataPrototypeMapping> getDataMappings();
}
