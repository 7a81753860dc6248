/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.Map;
import java.util.Set;

public interface ISystem extends IIdentifiable {
    Set<? extends IIdentifiable> getPdus();
    Map<String, ? extends ISystemMapping> getMappings();
    IRootSwCompositionPrototype getRootSoftwareComposition();
}
