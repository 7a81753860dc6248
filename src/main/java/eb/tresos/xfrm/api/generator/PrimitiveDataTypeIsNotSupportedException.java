package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.lib2.util.StringUtils;

import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Exception indicates, that the primitive data type is not supported.
 */
public class PrimitiveDataTypeIsNotSupportedException extends RuntimeException {

    /** Generated serialVersionUID */
    private static final long serialVersionUID = 3062138480273386226L;

    /** Concatenated string representation of the supported
     *  primitive data types.
     */
    private static final String SUPPORTED_TYPES;

    static {
        // The list is computed once, when the class is initialized. An exception in getTypename
        // here would make the class fail to initialize.
        SUPPORTED_TYPES = getConcatenatedSupportedPrimitiveDataTypes();
    }


    /**
     * Constructs an {@PrimitiveDataTypeIsNotSupportedException} with the specified
     * wrong type name.
     * @param wrongTypeName wrong type name
     */
    public PrimitiveDataTypeIsNotSupportedException(String wrongTypeName) {
        // The message names the rejected type and lists every supported type, using the cached
        // SUPPORTED_TYPES.
        super(GeneratorOperationStatus.PRIMITIVE_DATA_TYPE_NOT_SUPPORTED(wrongTypeName, SUPPORTED_TYPES).toString());
    }

    /**
     * Constructs an {@PrimitiveDataTypeIsNotSupportedException} with the specified
     * {@link Throwable}.
     * @param throwable throwable of this exception
     */
    public PrimitiveDataTypeIsNotSupportedException(final Throwable throwable) {
        // With only a cause, the message comes from the cause and the list of supported types is
        // not included.
        super(throwable);
    }

    /**
     * Constructs an {@PrimitiveDataTypeIsNotSupportedException} with the specified
     * wrong type name and the {@link Throwable}.
     * @param wrongTypeName wrong type name
     * @param throwable throwable of this exception
     */
    public PrimitiveDataTypeIsNotSupportedException(String wrongTypeName,
            Throwable throwable) {
        // This is the same message as the one-argument string constructor, with the cause kept for
        // the stack trace.
        super(GeneratorOperationStatus.PRIMITIVE_DATA_TYPE_NOT_SUPPORTED(wrongTypeName, SUPPORTED_TYPES).toString(), throwable);
    }

    /**
     * Returns the concatenated supported constants of {@link PrimitiveDataType}.
     * @return concatenated supported constants of the enum type
     */
    private static final String getConcatenatedSupportedPrimitiveDataTypes() {
        // values() returns the constants in declaration order, so the listed order follows the
        // enum.
        PrimitiveDataType[] values = PrimitiveDataType.values();

        // Each constant contributes its type name, not its enum constant name.
        List<String> typeNamesOfPrimitiveDataTypes =
            Arrays.asList(values).stream().map(value -> value.getTypename()).collect(Collectors.toList());

        // The names are joined with ", ". Three constants with type names a, b and c give "a, b,
        // c".
        return StringUtils.join(typeNamesOfPrimitiveDataTypes, ", ");
    }
}
