package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.lib2.api.internal.Assert;

/**
 * Type conversion methods.
 */
public abstract  class DataConverter {

    /**
     * Converts a Boolean object to a primitive Java boolean.
     * @param obj boolean object
     * @return false if the Java object reference is null, otherwise
     *  the wrapped value
     */
    public static boolean booleanValue(final Boolean obj) {
        // A null Boolean counts as false.
        if(obj != null) {
            return obj.booleanValue();
        }
        return false;
    }

    /**
     *  Converts a String from CamelCase to Upper Case. It inserts a separator character.
     *  e.g.
     *  String a = "CanFDTolerant";
     *  convertCamelCaseToUpper(a, "_");
     * @param camelCaseString string with CamelCase letters
     * @param separator optional character, which inserted between two camels.
     * @return converted name in Upper Case
     */
    public static String convertCamelCaseToUpper(final String camelCaseString, final String separator) {
        Assert.assertNotNull("camelCaseString", camelCaseString);
        final StringBuilder sb = new StringBuilder();
        // A separator is inserted only before an uppercase letter that directly follows a
        // lowercase one. For example, "CanFDTolerant" with "_" gives "CAN_FDTOLERANT": nothing
        // goes between F, D and T.
        boolean mayAddSeparator = false;
        for(char c : camelCaseString.toCharArray()) {
            if(Character.isUpperCase(c)) {
                if(mayAddSeparator) {
                    // A null separator is allowed and only upper-cases the string, e.g. "CanFD"
                    // gives "CANFD".
                    if(null != separator) {
                        sb.append(separator);
                    }
                }
            }
            sb.append(c);
            // Digits and uppercase letters reset this flag, so "ab1C" gets no separator.
            mayAddSeparator = Character.isLowerCase(c);
        }
        // Upper-casing happens last because the separator decision needs the original letter case.
        return sb.toString().toUpperCase();
    }

}
