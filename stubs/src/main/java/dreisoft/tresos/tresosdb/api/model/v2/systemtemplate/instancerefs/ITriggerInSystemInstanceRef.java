/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ITriggerInSystemInstanceRef extends IEntity {
    boolean isContextPortValid();
}
