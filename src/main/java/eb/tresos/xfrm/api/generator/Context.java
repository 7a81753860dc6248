package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;

/**
 * Implements a context for scripts.
 */
public final class Context {
    /** Name of the module. */
    public static final String MODULENAME = "Xfrm";

    /** Name of the context in the generate method scope contexts. */
    public static final String ARG_NAME = String.format("arg.%s.context", MODULENAME);

    /**
     * Asserter base class.
     */
    public abstract class AbstractAsserter {
        /**
         * Asserts that two objects are equal. If they are not, a message is
         * generated.
         *
         * @param arg1 first operand
         * @param arg2 second operand
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertEqual(final Object arg1, final Object arg2, final APIOperationStatus status) {
            // Equality is decided by StaticHelpers.areObjectsEqual, not by equals() called here
            // directly.
            return assertTrue(StaticHelpers.areObjectsEqual(arg1, arg2), status);
        }

        /**
         * Asserts that a condition is false. If it is not, a message is
         * generated.
         *
         * @param arg condition
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertFalse(final boolean arg, final APIOperationStatus status) {
            // Every assertion in this class ends up here, so notify() is the single place where a
            // failure is reported. A subclass's notify() therefore governs all assertions.
            if (arg) {
                notify(status);
                return false;
            }
            return true;
        }

        /**
         * Asserts that a value is greater than or equal to another. If not, a
         * message is generated.
         *
         * @param arg1 first operand
         * @param arg2 second operand
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertGreaterOrEqual(final long arg1, final long arg2, final APIOperationStatus status) {
            // The operands are swapped so that arg1 >= arg2 is checked as arg2 <= arg1.
            return assertLessOrEqual(arg2, arg1, status);
        }

        /**
         * Asserts that a contained value is in a specified range. If not, a
         * message is generated.
         *
         * @param arg value
         * @param min lower bound of the range (inclusive)
         * @param max upper bound of the range (inclusive)
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertInRange(final long arg, final long min, final long max, final APIOperationStatus status) {
            // The && short-circuits, so a value above max reports once and the min bound is then
            // not checked. Both bounds are inclusive: 5 in [5, 10] passes.
            return assertLessOrEqual(arg, max, status) && assertGreaterOrEqual(arg, min, status);
        }

        /**
         * Asserts that a value is less than or equal to another. If not, a
         * message is generated.
         *
         * @param arg1 first operand
         * @param arg2 second operand
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertLessOrEqual(final long arg1, final long arg2, final APIOperationStatus status) {
            return assertTrue(arg1 <= arg2, status);
        }

        /**
         * Asserts that a string is neither null nor empty. If it is, a
         * message is generated.
         *
         * @param arg string argument
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertNotEmpty(final String arg, final APIOperationStatus status) {
            // The null check runs first. A null string reports one failure and is never compared
            // with "".
            return assertNotEqual(null, arg, status) && assertNotEqual("", arg, status);
        }

        /**
         * Asserts that two objects are not equal. If they are, a message is
         * generated.
         *
         * @param arg1 first operand
         * @param arg2 second operand
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertNotEqual(final Object arg1, final Object arg2, final APIOperationStatus status) {
            // This is the same comparison as assertEqual with the outcome inverted.
            return assertFalse(StaticHelpers.areObjectsEqual(arg1, arg2), status);
        }

        /**
         * Asserts that a parameter is set (not null). If it is,
         * a message is generated.
         *
         * @param arg value
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertNotNull(final Object arg, final APIOperationStatus status) {
            // null is passed as the first operand, which is the same order assertNull uses.
            return assertNotEqual(null, arg, status);
        }

        /**
         * Asserts that a parameter is not set (is null). If it is,
         * a message is generated.
         *
         * @param arg value
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertNull(final Object arg, final APIOperationStatus status) {
            return assertEqual(null, arg, status);
        }

        /**
         * Asserts that a condition is true. If it is not, a message is generated.
         *
         * @param arg condition
         * @param status message or error
         *
         * @return false if the assertion failed
         */
        public boolean assertTrue(final boolean arg, final APIOperationStatus status) {
            // This is the negation of assertFalse, so the failure path still goes through
            // notify().
            return assertFalse(!arg, status);
        }
        /**
         * Notifies about an assert failure.
         *
         * @param status message or error
         */
        public abstract void notify(final APIOperationStatus status);
    }

    /**
     * Fatal error asserter class.
     */
    private class FatalErrorAsserter extends AbstractAsserter {
        @Override
        public void notify(final APIOperationStatus status) {
            // fatalError always throws, so assertions on 'fatal' either return true or leave by
            // FatalErrorException. They never return false.
            Context.this.fatalError(status);
        }
    }

    /**
     * Message asserter class.
     */
    private class MessageAsserter extends AbstractAsserter {
        @Override
        public void notify(final APIOperationStatus status) {
            // message() returns normally, so assertions on 'message' report the failure and then
            // return false to the caller.
            Context.this.message(status);
        }
    }

    /** Generator (script) environment. */
    public final JavaGenContext environment;

    /** Generator (script) environment. */
    public final CodeGeneratorContext genenv;

    /** Message forwarding to the generator interface. */
    public final AbstractAsserter fatal = new FatalErrorAsserter();

    /** Message forwarding to the generator interface. */
    public final AbstractAsserter message = new MessageAsserter();

    /**
     * The root is resolved once, in the constructor, and the same instance is returned on every
     * call.
     */
    private final IAUTOSAR m_autosar;
    
    /**
     * Constructor.
     *
     * @param context (required) context
     */
    public Context(final CodeGeneratorContext context) {
        // This is checked before anything else, so a null context fails before any environment is
        // built.
        Assert.assertNotNull("context", context);

        this.genenv = context;
        // The wrapper is built from the same context held in genenv, so both fields refer to one
        // generator run.
        this.environment = new JavaGenContext(context);
        this.m_autosar = DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, context.getDCtxtVariable());
    }

    /**
     * Crash generator. The fatal error message will be forwarded to the Generators Interface.
     * @param status message to be forwarded to the Generators Interface
     */
    public void fatalError(final APIOperationStatus status) {
        // The status is forwarded before the throw, so the generator interface receives it even
        // though control leaves here.
        message(status);
        throw new FatalErrorException();
    }

    /**
     * Retrieves the database root.
     *
     * @return AUTOSAR
     */
    public IAUTOSAR getDatabaseRoot() {
        return m_autosar;
    }

    /**
     * Message forwarding to the generator interface. The message will be forwarded to the Generators Interface.
     * @param status message to be forwarded to the Generators Interface
     */
    public void message(final APIOperationStatus status) {
        // A null status is rejected before it reaches addMessage.
        Assert.assertNotNull("status", status);
        environment.gen.addMessage(status);
    }
}
