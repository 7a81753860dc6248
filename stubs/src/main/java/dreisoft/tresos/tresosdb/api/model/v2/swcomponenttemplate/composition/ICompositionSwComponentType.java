/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import java.util.Map;
import java.util.Set;

public interface ICompositionSwComponentType extends ISwComponentType {
    Set<? extends IDataTypeMappingSet> getDataTypeMappings();
    Map<String, ? extends ISwConnector> getConnectors();
}
