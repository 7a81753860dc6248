/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.lib2.api.internal;

/**
 * Argument checks that throw an {@link IllegalArgumentException} on failure.
 */
public final class Assert {

    private Assert() {
    }

    public static void assertNotNull(final String name, final Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void assertNotEmpty(final String name, final String str) {
        if (str == null || str.isEmpty()) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }

    public static void assertFalse(final String message, final boolean condition) {
        if (condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
