/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IRPortComSpec;

import java.util.Set;

public interface IAbstractRequiredPortPrototype extends IPortPrototype {
    Set<? extends IRPortComSpec> getRequiredComSpecs();
}
