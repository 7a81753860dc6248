/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.util.v2.ecuextract;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

/**
 * The ECU extract of an ECU: here the system of the model whose short name is the ECU id.
 */
public final class EcuExtract {

    private final ISystem m_system;

    public EcuExtract(final IAUTOSAR autosar, final String ecuId) {
        m_system = autosar.dbGetTresosDB().getEntitiesByType(ISystem.class).stream().map(ISystem.class::cast)
            .filter(system -> system.getShortName().equals(ecuId)).findFirst().orElse(null);
    }

    /**
     * Returns the system of the ECU, null when there is none.
     */
    public ISystem getSystem() {
        return m_system;
    }
}
