/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.lib2.api.util;

import java.util.Objects;

/**
 * Two values, compared by value.
 */
public class Pair<A, B> {

    private final A m_first;
    private final B m_last;

    public Pair(final A first, final B last) {
        m_first = first;
        m_last = last;
    }

    public A getFirst() {
        return m_first;
    }

    public B getLast() {
        return m_last;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Pair && Objects.equals(m_first, ((Pair<?, ?>) obj).m_first)
            && Objects.equals(m_last, ((Pair<?, ?>) obj).m_last);
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_first, m_last);
    }
}
