package eb.tresos.xfrm.api.generator.check;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Version implements a Version type with three integer parts (major.minor.patch).
 *
 */
public class Version {

    /**
     * The fields default to 0. The value 0.0.0 means "unset" throughout this class.
     */
    private int m_major;
    private int m_minor;
    private int m_patch;

    /** Constructor.
     */
    public Version() {

    }

    /** Constructor. Creates a Version with specified levels.
     * @param major Version-level 1
     * @param minor Version-level 2
     * @param patch Version-level 3
     */
    public Version(int major, int minor, int patch) {
        // This constructor does no validation, so 0.0.0 and negative parts are accepted as given.
        this.m_major = major;
        this.m_minor = minor;
        this.m_patch = patch;

    }

    /**
     * Sets this Version to parameter. Note that there is no version of 0.0.0
     * considering the schema major.minor.patch.
     *
     * @param version string of the form x.x.x where
     *            x are non negative integers
     * @return true if a valid version String is set
     */
    public boolean setVersion(final String version) {
        // On an invalid string, the current fields are left unchanged.
        if (!versionStringIsValid(version)) {
            return false;
        }
        // The regular expression guarantees exactly three numeric parts. Integer.parseInt still
        // throws NumberFormatException for a part above Integer.MAX_VALUE.
        final String[] result = version.split("\\.");
        this.m_major = Integer.parseInt(result[0]);
        this.m_minor = Integer.parseInt(result[1]);
        this.m_patch = Integer.parseInt(result[2]);
        return true;
    }

    /**
     * Sets this Version to parameter. Note that there is no version of 0.0.0
     * considering the schema major.minor.patch.
     *
     * @param version Version Object
     * @return true if a valid version String is set
     */
    public boolean setVersion(final Version version) {
        // Copying from an unset version leaves this one unchanged and returns false.
        if (version.isValid()) {
            this.m_major = version.m_major;
            this.m_minor = version.m_minor;
            this.m_patch = version.m_patch;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Compares to a specified version. This method returns true if this version
     * is greater than or equals to the specified version.
     * @param version compared version
     * @return true if this version is greater than or equals to the specified
     *         version
     */
    public boolean isCompatibleTo(final Version version) {
        // If either side is unset the result is false, even when both are 0.0.0.
        if (this.isValid() && version.isValid()) {
            final int[] thisVersion = new int[3];
            thisVersion[0] = this.m_major;
            thisVersion[1] = this.m_minor;
            thisVersion[2] = this.m_patch;

            final int[] compareVersion = new int[3];
            compareVersion[0] = version.m_major;
            compareVersion[1] = version.m_minor;
            compareVersion[2] = version.m_patch;

            // Versions are compared part by part, and the first differing part decides. 1.10.0 is
            // compatible to 1.9.5 because 10 > 9.
            for (int i = 0; i < compareVersion.length; i++) {
                if (compareVersion[i] != thisVersion[i]) {
                    return thisVersion[i] > compareVersion[i];
                }
                // When all three parts are equal, the versions count as compatible.
                if (i == compareVersion.length - 1) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Compares to a specified version. This method returns true if this version
     * is newer than the specified version.
     * @param version compared version
     * @return true if this version is newer than the specified version
     *         version
     */
    public boolean isNewerTo(final Version version) {
        // This is a strict comparison. Unlike isCompatibleTo, equal versions give false.
        if (this.isValid() && version.isValid()) {
            final int[] thisVersion = new int[3];
            thisVersion[0] = this.m_major;
            thisVersion[1] = this.m_minor;
            thisVersion[2] = this.m_patch;

            final int[] compareVersion = new int[3];
            compareVersion[0] = version.m_major;
            compareVersion[1] = version.m_minor;
            compareVersion[2] = version.m_patch;

            for (int i = 0; i < compareVersion.length; i++) {
                if (compareVersion[i] != thisVersion[i]) {
                    return (thisVersion[i] > compareVersion[i]);
                }
            }
        } else {
            return false;
        }

        // Equal versions reach this point after the loop finds no difference.
        return false;
    }

    /**
     * Checks whether the Version is a valid one.
     * (Version 0.0.0 is not valid)
     * @return true, if valid
     */
    public boolean isValid() {
        // Only all-zero counts as invalid. Negative parts from the int constructor count as valid.
        if (0 == this.m_major && 0 == this.m_minor && 0 == this.m_patch) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the version string is valid. i.e. it can be parsed to this
     * version.
     *
     * @param version version string of the form x.x.x where x are non negative
     *            integers
     * @return true if valid
     */
    private boolean versionStringIsValid(final String version) {
        final Pattern p = Pattern
                .compile("^(\\d+\\.\\d+\\.\\d+)$");
        final Matcher m = p.matcher(version);

        if (m.find() && !m.group(0).equals("0.0.0")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // The output is dot-separated, so Version(1, 2, 3) gives "1.2.3" and an unset version
        // gives "0.0.0".
        return this.m_major + "." + this.m_minor + "." + this.m_patch;
    }

    public int getMajor() {
        return m_major;
    }

    public int getMinor() {
        return m_minor;
    }

    public int getPatch() {
        return m_patch;
    }

}
