package eb.tresos.xfrm.api.generator;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

/**
 * A set of enumeration flags that are added conditionally.
 *
 * @param <E> the enumeration type that corresponds to the
 *       individual flags of this class
 */
public class FlagSet<E extends Enum<E>> {

    /**
     * Factory method.
     *
     * @param klass the enumeration representing all flags that are
     *                  part of this flag set
     *
     * @param <E> the enumeration type that corresponds to the
     *       individual flags of this class
     *
     * @return the newly created flag set
     */
    public static <E extends Enum<E>> FlagSet<E> newInstance(final Class<E> klass) {
        // The set is backed by an empty EnumSet of the given enum type. This factory is the only
        // way to create one.
        return new FlagSet<E>(EnumSet.noneOf(klass));
    }

    private final Set<E> m_adaptee;

    /**
     * The constructor is private, so every instance is created through newInstance.
     */
    private FlagSet(final Set<E> adaptee) {
        m_adaptee = adaptee;
    }

    /**
     * Adds a specified flag to this flag set if an expression
     * evaluates to true and has no effect otherwise.
     *
     * @param flag the flag to be added
     * @param expr an expression that decides, whether the specified
     *              flag should be added to this flag set or not
     *
     * @return this flag set
     */
    public FlagSet<E> add(final E flag, final boolean expr) {
        // A false expression adds nothing and never removes a flag that is already set.
        if (expr) {
            // EnumSet rejects a null flag with NullPointerException.
            m_adaptee.add(flag);
        }
        // The set returns itself, so conditional adds can be chained: add(A, x).add(B, y).
        return this;
    }

    /**
     * Adds a specified flag to this flag set if an expression
     * evaluates to true and has no effect otherwise.
     *
     * @param flag the flag to be added
     * @param expr an expression that decides, whether the specified
     *              flag should be added to this flag set or not
     *
     * @return this flag set
     */
    public FlagSet<E> add(final E flag, final Optional<Boolean> expr) {
        // An empty Optional counts as false. The Optional reference itself must not be null.
        return add(flag, expr.orElse(Boolean.FALSE).booleanValue());
    }

    /**
     * Returns whether this set contains the specified flag.
     *
     * @param flag the flag to be checked
     *
     * @return true if this set contains the specified flag and false otherwise
     */
    public boolean contains(final E flag) {
        // EnumSet.contains returns false for null instead of throwing.
        return m_adaptee.contains(flag);
    }
}
