/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IDataTransformation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationISignalProps;

import java.util.Set;

public interface IISignalGroup extends IIdentifiable {
    ISystemSignalGroup getSystemSignalGroup();
    IDataTransformation getComBasedSignalGroupTransformation();
    Set<? extends ITransformationISignalProps> getTransformationISignalPropss();
}
