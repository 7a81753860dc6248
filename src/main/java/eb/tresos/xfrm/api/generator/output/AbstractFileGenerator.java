package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.internal.Assert;

import java.util.List;

public abstract class AbstractFileGenerator {

    public static final String ARG_FILENAME = "arg.file";
    private static final String STD_ON = "STD_ON";
    private static final String STD_OFF = "STD_OFF";

    /**
     * Returns a name that can be used as header include guard for the currently
     * generated file. The name is created from the file name of the file being
     * generated.
     * 
     * <p>
     * The returned name has the format "FILENAME_H" where FILENAME is the name
     * without directory in upper case letters.
     * </p>
     * 
     * <p>
     * The argument (controlled) variable "arg.file" is used to
     * determine the file name.
     * </p>
     * 
     * @param context the context of the generator execution
     * @return the include guard name, <code>null</code> if "arg.file" is not
     *         specified
     * @see #ARG_FILENAME
     */
    protected String getIncludeGuardName(JavaGenContext context) {

        // get filename and reduce to file name without directory
        String fileName = context.gen.getStringVariable(ARG_FILENAME, null);
        if (fileName == null) {
            return null;
        }

        // split in parts and take the last part as file name
        // assume separators on slash and backslash
        String[] parts = fileName.split("[/\\\\]"); //$NON-NLS-1$
        // For "include/Xfrm_Cfg.h" or "include\Xfrm_Cfg.h" the last part is "Xfrm_Cfg.h".
        fileName = parts[parts.length - 1];

        // replace dots with underlines and convert all to upper case
        fileName = fileName.replace('.', '_').toUpperCase();

        // Here "Xfrm_Cfg.h" has become "XFRM_CFG_H".
        return fileName;
    }

    /**
     * Create a string with the string arguments separated with a given separator and write the result into
     * the given <code>StringBuffer</code>.
     * 
     * @param out the <code>StringBuffer</code> where to write the result
     * @param separator the separator string between the parameters
     * @param xs the arguments
     */
    protected void makeSeparatedString(StringBuffer out, String separator, String... xs) {
        makeSeparatedStringInternal(out, separator, false, xs);
    }

    /**
     * Create an upper case string with the string arguments separated with a given separator.
     * 
     * @param params the separator string, the arguments {0..n}
     * @return the generated string
     */
    protected String makeSeparatedUpperCaseString(List<String> params) {
        StringBuffer out = new StringBuffer();
        // The first entry is the separator and is removed from the caller's list. The list must
        // therefore hold at least one entry and allow removal.
        String separator = params.get(0);
        // Remove the separator from the list
        params.remove(0);
        makeSeparatedStringInternal(out, separator, true, params.toArray(new String[0]));
        return out.toString();
    }

    /**
     * Create a string with the string arguments separated with a given separator and write the result into
     * the given <code>StringBuffer</code>.
     * 
     * @param out the <code>StringBuffer</code> where to write the result
     * @param separator the separator string between the parameters
     * @param isUpperCase whether the arguments are converted to upper case
     * @param xs the arguments
     */
    private void makeSeparatedStringInternal(StringBuffer out, String separator, boolean isUpperCase, String... xs) {
        Assert.assertNotNull("out", out); //$NON-NLS-1$
        String curSep = ""; //$NON-NLS-1$
        for (String part : xs) {
            if (isUpperCase) {
                part = part.toUpperCase();
            }
            out.append(curSep);
            out.append(part);

            // The first part gets no separator in front of it, and every later part does. With ",
            // " and a, b, c the result is "a, b, c". If xs is empty, nothing is appended.
            if (!curSep.equals(separator)) {
                curSep = separator;
            }
        }
    }

    /**
     * Generate dec string representation
     * 
     * @param number the value, must be non-negative
     * @return the decimal string of the value
     */
    protected String makeStringDecRepresentation(Long number) {
        Assert.assertNotNull("number", number); //$NON-NLS-1$
        // Unboxes the Long; zero is allowed.
        Assert.assertFalse("Unsigned integer must be non-negative", number < 0L); //$NON-NLS-1$

        // Decimal digits are not affected by upper-casing, e.g. 42 gives "42".
        return Long.toString(number.longValue()).toUpperCase();
    }

    /**
     * Generate a Std_ON Std_OFF representation of a boolean value.
     *
     * @param result the boolean value
     * @return the string STD_ON or STD_OFF
     */
    protected String makeStringRepresentation(boolean result) {
	    return result ? STD_ON : STD_OFF;
    }
}
