/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

public enum ArraySizeSemanticsEnum {
    FIXEDSIZE, VARIABLESIZE
}
