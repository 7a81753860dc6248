/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.lib2.api.log;

/**
 * The status of an operation, given by its text.
 */
public class APIOperationStatus {

    private final String m_text;

    public APIOperationStatus(final String text) {
        m_text = text;
    }

    @Override
    public String toString() {
        return m_text;
    }
}
