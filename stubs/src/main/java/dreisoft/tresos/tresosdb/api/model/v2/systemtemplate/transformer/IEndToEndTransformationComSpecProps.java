/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.ITransformationComSpecProps;

public interface IEndToEndTransformationComSpecProps extends ITransformationComSpecProps {
    boolean isDisableEndToEndCheckValid();
    Boolean getDisableEndToEndCheck();
}
