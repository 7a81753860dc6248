/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model;

/**
 * An element of the AUTOSAR model.
 */
public interface IEntity {
    boolean instanceOf(Class<?> type);
    TresosDB dbGetTresosDB();
}
