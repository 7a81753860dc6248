package eb.tresos.xfrm.api.auxiliary;

import java.util.Objects;

/**
 * Static helper methods.
 */
public final class StaticHelpers {

    private StaticHelpers() {
    }

    /**
     * Compares two objects, either of which may be null.
     *
     * @param obj1 first object
     * @param obj2 second object
     * @return true if both are null or if they are equal
     */
    public static boolean areObjectsEqual(final Object obj1, final Object obj2) {
        return Objects.equals(obj1, obj2);
    }
}
