package eb.tresos.xfrm.api.generator;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;

/**
 * Exception indicates, that the primitive data type is null.
 */
public class PrimitiveDataTypeIsNullException extends RuntimeException {

    /** Generated serialVersionUID */
    private static final long serialVersionUID = 8582889407910647752L;
    /**
     * Constructs a default {@link PrimitiveDataTypeIsNullException} with default message.
     */
    public PrimitiveDataTypeIsNullException() {
        // The default message is the text of the PRIMITIVE_DATA_TYPE_NULL status.
        super(GeneratorOperationStatus.PRIMITIVE_DATA_TYPE_NULL().toString());
    }

    /**
     * Constructs a {@link PrimitiveDataTypeIsNullException} with specified message string.
     * @param msg String to include in message
     */
    public PrimitiveDataTypeIsNullException(String msg) {
        // The caller's message is used as given, without the status text.
        super(msg);
    }

    /**
     * Constructs a {@link PrimitiveDataTypeIsNullException} with the specified message
     * string and the {@link Throwable}.
     * @param msg String to include in message
     * @param throwable throwable of this exception
     */
    public PrimitiveDataTypeIsNullException(final String msg, final Throwable throwable) {
        super(msg, throwable);
    }

    /**
     * Constructs an {@PrimitiveDataTypeIsNullException} with the specified
     * {@link Throwable}.
     * @param throwable throwable of this exception
     */
    public PrimitiveDataTypeIsNullException(final Throwable throwable) {
        // Unlike the single-Throwable constructors of the other exceptions here, this one keeps
        // the standard status text as the message instead of the cause's.
        super(GeneratorOperationStatus.PRIMITIVE_DATA_TYPE_NULL().toString(), throwable);
    }
}
