package eb.tresos.xfrm.api.auxiliary;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;

import eb.tresos.xfrm.api.generator.PrimitiveDataTypeIsNotSupportedException;
import eb.tresos.xfrm.api.generator.PrimitiveDataTypeIsNullException;

/**
 * The AUTOSAR platform types.
 */
public enum PrimitiveDataType {
    BOOLEAN("boolean"),
    UINT8("uint8"),
    UINT16("uint16"),
    UINT32("uint32"),
    UINT64("uint64"),
    SINT8("sint8"),
    SINT16("sint16"),
    SINT32("sint32"),
    SINT64("sint64"),
    FLOAT32("float32"),
    FLOAT64("float64");

    private final String m_typename;

    PrimitiveDataType(final String typename) {
        m_typename = typename;
    }

    /**
     * Returns the C type name.
     *
     * @return the name of the platform type
     */
    public String getTypename() {
        return m_typename;
    }

    /**
     * Returns the platform type named by the base type of an implementation data type.
     *
     * @param type the implementation data type
     * @return the primitive data type
     * @throws PrimitiveDataTypeIsNullException if the type or its base type is missing
     * @throws PrimitiveDataTypeIsNotSupportedException if the base type is no platform type
     */
    public static PrimitiveDataType getInstance(final IImplementationDataType type) {
        return fromProps(type == null ? null : type.getSwDataDefProps());
    }

    /**
     * Returns the platform type named by the base type of an implementation data type element.
     *
     * @param element the implementation data type element
     * @return the primitive data type
     * @throws PrimitiveDataTypeIsNullException if the element or its base type is missing
     * @throws PrimitiveDataTypeIsNotSupportedException if the base type is no platform type
     */
    public static PrimitiveDataType getInstance(final IImplementationDataTypeElement element) {
        return fromProps(element == null ? null : element.getSwDataDefProps());
    }

    private static PrimitiveDataType fromProps(final ISwDataDefProps props) {
        if (props == null || !props.isBaseTypeValid()) {
            throw new PrimitiveDataTypeIsNullException();
        }
        final String name = props.getBaseType().getShortName();
        for (final PrimitiveDataType value : values()) {
            if (value.m_typename.equals(name)) {
                return value;
            }
        }
        throw new PrimitiveDataTypeIsNotSupportedException(name);
    }
}
