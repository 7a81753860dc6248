/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.Set;

/**
 * Access from the configuration to the AUTOSAR model that belongs to it.
 */
public final class DataModelAccess {

    private DataModelAccess() {
    }

    /**
     * Returns the root of the model that belongs to the configuration of a data context.
     */
    public static <T extends IEntity> T getRootFromAutosarModel(final Class<T> type, final Object dctxt) {
        return ((DCtxt) dctxt).getModel().load(type);
    }

    /**
     * Returns all entities of a type in the database of an entity.
     */
    public static Set<IEntity> getEntitiesByType(final IEntity root, final Class<?> type) {
        return root.dbGetTresosDB().getEntitiesByType(type);
    }

    /**
     * Returns the entity at the AUTOSAR path that a reference node holds, null if there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IEntity> T getReferencedEntity(final DCtxt reference) {
        return (T) reference.getModel().getEntity(reference.var.getString());
    }
}
