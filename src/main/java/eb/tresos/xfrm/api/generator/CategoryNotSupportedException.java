package eb.tresos.xfrm.api.generator;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;

/**
 * Exception indicates, that the category is not supported.
 */
public class CategoryNotSupportedException extends RuntimeException {

    /** Generated serialVersionUID */
    private static final long serialVersionUID = -4377726152824489103L;

    /**
     * Constructs an {@CategoryNotSupportedException} with the specified
     * invalid category name and type name.
     * @param category invalid category name
     * @param typename type of the category
     */
    public CategoryNotSupportedException(String category, String typename) {
        // The message is the text of the CATEGORY_NOT_SUPPORTED status, built from the category
        // and the type name.
        super(GeneratorOperationStatus.CATEGORY_NOT_SUPPORTED(category, typename).toString());
    }

    /**
     * Constructs an {@CategoryNotSupportedException} with the specified
     * {@link Throwable}.
     * @param throwable throwable of this exception
     */
    public CategoryNotSupportedException(final Throwable throwable) {
        // With only a cause, the message comes from the cause, as Java's
        // RuntimeException(Throwable) sets it.
        super(throwable);
    }

    /**
     * Constructs an {@CategoryNotSupportedException} with the specified
     * wrong category name, the category type name and the {@link Throwable}.
     * @param category invalid category name
     * @param typename type of the category
     * @param throwable throwable of this exception
     */
    public CategoryNotSupportedException(String category, String typename,
            Throwable throwable) {
        // This uses the same status text as the two-argument constructor and also keeps the cause
        // for the stack trace.
        super(GeneratorOperationStatus.CATEGORY_NOT_SUPPORTED(category, typename).toString(), throwable);
    }
}
