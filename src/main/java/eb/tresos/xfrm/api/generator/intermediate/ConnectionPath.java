package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of connectors plus a validity flag set by the caller. A new path starts invalid
 * and empty.
 */
public class ConnectionPath {
  /**
   * Is 'true' if the connection path is valid.
   */
  private boolean m_isValid = false;
  /**
   * Contains all connections on this path in the order they were added.
   */
  private final ArrayList<ISwConnector> m_connections = new ArrayList<>();

  public boolean isValid() {
    return m_isValid;
  }

  /**
   * Will return 'true' if there is at least one connection on this connection path which has port interface mapping
   * property set.
   * @return Will return 'true'if at least one connection has port interface mapping
   * property set. Otherwise 'false' is returned.
   */
  public boolean existPortInterfaceMappings() {
    // An empty path has no mappings and yields false.
    boolean doesExist = false;
    for (final ISwConnector connection : m_connections) {
      if (connection.isMappingValid()) {
        doesExist = true;
        break;
      }
    }
    return doesExist;
  }

  public List<ISwConnector> getConnections() {
    // The read-only view still reflects connections added later through addConnection or
    // addConnections.
    return Collections.unmodifiableList(m_connections);
  }

  public void addConnection(final ISwConnector connection) {
    m_connections.add(connection);
  }

  /**
   * Appends in the list's own order after any connections already held.
   */
  public void addConnections(final List<ISwConnector> connections) {
    m_connections.addAll(connections);
  }

  public void setValidity(final boolean isValid) {
    m_isValid = isValid;
  }
}
