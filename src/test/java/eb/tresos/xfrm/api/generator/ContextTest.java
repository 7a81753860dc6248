/*
 * Checks the generator Context. Each asserter on context.message returns false and forwards the
 * status text as one message when its condition fails, and returns true with no message when it
 * holds. The asserters on context.fatal also throw FatalErrorException on failure. getDatabaseRoot
 * returns the model's IAUTOSAR root. The field initializers build a new fixture for every test, so
 * messages never carry over from one test to the next.
 */
package eb.tresos.xfrm.api.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContextTest {

    private final XfrmFixture fixture = new XfrmFixture();
    private final Context context = fixture.context();
    /**
     * The chosen status does not matter; only its toString text is compared with the forwarded
     * messages.
     */
    private final APIOperationStatus status = GeneratorOperationStatus.FAILED_TO_FIND_ECU_ID();

    @Test
    void failedAssertionsReachTheMessagesAndReturnFalse() {
        final Context.AbstractAsserter m = context.message;
        // Twelve failing checks. They include values just outside the range 1..4 on both sides (5
        // and 0), and both null and "" for assertNotEmpty.
        final boolean[] failed = {m.assertEqual("a", "b", status), m.assertNotEqual("a", "a", status),
            m.assertTrue(false, status), m.assertFalse(true, status), m.assertNull("a", status),
            m.assertNotNull(null, status), m.assertNotEmpty(null, status), m.assertNotEmpty("", status),
            m.assertInRange(5, 1, 4, status), m.assertInRange(0, 1, 4, status), m.assertLessOrEqual(2, 1, status),
            m.assertGreaterOrEqual(1, 2, status)};
        // A new boolean array holds only false, so this requires every failing call to have
        // returned false.
        assertArrayEquals(new boolean[failed.length], failed);
        assertEquals(Collections.nCopies(failed.length, status.toString()), fixture.messages());

        // The bounds 1 and 4 both pass assertInRange, so the range includes both ends. Equal
        // values pass the less-or-equal and greater-or-equal checks.
        final boolean[] passed = {m.assertEqual(null, null, status), m.assertNotEqual("a", null, status),
            m.assertTrue(true, status), m.assertFalse(false, status), m.assertNull(null, status),
            m.assertNotNull("a", status), m.assertNotEmpty("a", status), m.assertInRange(1, 1, 4, status),
            m.assertInRange(4, 1, 4, status), m.assertLessOrEqual(1, 1, status), m.assertGreaterOrEqual(2, 2, status)};
        for (final boolean result : passed) {
            assertTrue(result);
        }
        // The message count is unchanged after the passing calls, which shows that a successful
        // assertion reports nothing.
        assertEquals(failed.length, fixture.messages().size());
    }

    @Test
    void fatalAssertionAlsoEndsTheGeneration() {
        assertTrue(context.fatal.assertTrue(true, status));
        // The failing fatal assertion forwards its message before throwing, so exactly one message
        // is recorded.
        assertThrows(FatalErrorException.class, () -> context.fatal.assertNotNull(null, status));
        assertEquals(List.of(status.toString()), fixture.messages());
    }

    @Test
    void databaseRootIsTheModelRootOfTheConfiguration() {
        // The root is the same object that the model returns for IAUTOSAR, not an equal copy.
        assertSame(fixture.model.load(IAUTOSAR.class), context.getDatabaseRoot());
    }
}
