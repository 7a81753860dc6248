/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

import java.util.Set;

public interface IReceiverComSpec extends IRPortComSpec {
    IVariableDataPrototype getDataElement();
    Set<? extends ITransformationComSpecProps> getTransformationComSpecPropss();
}
