package eb.tresos.xfrm.api.generator;

/**
 * Unchecked exception that represents an unexpected case.
 */
public final class UnexpectedException extends RuntimeException {

    /**
     * Constructs and throws an (unchecked) {@code UnexpectedException},
     * pointing to the specified cause.
     *
     * @param cause the cause
     *
     * @throws UnexpectedException always
     *
     * @throws NullPointerException if the specified {@code cause} is null
     */
    public static void rethrow(final Throwable cause) {
        // This method never returns normally. Callers whose code must return a value still need a
        // following statement to satisfy the compiler.
        throw new UnexpectedException(cause);
    }

    private UnexpectedException(final Throwable cause) {
        // Dereferencing cause throws NullPointerException for a null cause. The message is copied
        // from the cause and may be null.
        super(cause.getMessage(), cause);
    }
}
