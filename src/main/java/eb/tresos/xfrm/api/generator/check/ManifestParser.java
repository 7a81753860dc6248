package eb.tresos.xfrm.api.generator.check;

import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides method to parse the main attributes of a MANIFEST.MF.
 * Searches for entries in the MainAttributes with the structure:
 * <pre>
 * &lt;Attribute-name&gt;= &lt;value1&gt;;&lt;value2&gt;...
 * </pre>
 */
public class ManifestParser {
    
    private final Manifest m_manifest;
    private final Version m_requireBundleVersion;
    private final Attributes m_mainAttributes;
    /**
     * Require-Bundle entries are matched against this name case-insensitively, as a substring.
     */
    private final String m_requireBundleName = "Xfrm";
    private final String m_bundleVersionKey = "bundle-version";
    private final String m_requireBundleKey = "Require-Bundle";
    /**
     * This key is declared here, but the lookups below do not use it.
     */
    public final String bundleNameKey = "Bundle-Name";
    
    /**
     * Create an Instance of this class using a Manifest.
     * @param manifest used as data source
     */
    public ManifestParser(final Manifest manifest) {
        m_manifest = manifest;
        m_mainAttributes = m_manifest.getMainAttributes();
        // The version starts at 0.0.0, which isValid() treats as unset.
        // getXfrmRequireBundleVersion uses that to decide whether to parse.
        m_requireBundleVersion = new Version();
    }
    
    /**
     * Parse the RequireBundle attribute of the MANIFEST for the bundle version of the XFRM.
     * As side effect the field 'm_requireBundleVersion' is set.
     */
    private void setXfrmRequireBundleVersion() throws NumberFormatException {
        // The Require-Bundle attribute must be present. Entries are separated by commas.
        final String[] mfEntries = getValueFromMainAttribute(m_requireBundleKey).split(",");
        boolean isVersionSet = false;
        for (final String entry : mfEntries) {
            if (entry.toUpperCase().contains(m_requireBundleName.toUpperCase())) {
                final String[] settings = entry.split(";");
                for (final String setting : settings) {
                    if (setting.contains(m_bundleVersionKey)) {
                        // The pattern is applied to the whole entry, not to the setting. The first
                        // dotted number found wins: Xfrm;bundle-version="1.2.3" gives "1.2.3".
                        final Pattern p = Pattern.compile("(\\d+\\.\\d+)+(\\.\\d+)*");
                        final Matcher m = p.matcher(entry);
            
                        if (m.find()) {
                            final String version = m.group(0);
                            // A two-part match such as "1.2" passes the pattern but fails
                            // setVersion, which raises NumberFormatException.
                            if (!m_requireBundleVersion.setVersion(version)) {
                                throw new NumberFormatException(
                                    "The version format " + version + " is incorrect. Please use MAJ.MIN.PAT");
                            }
                            isVersionSet = true;
                            break;
                        }
                    }
                }
            }
            // Only the first matching entry is used. If none matches, the version stays 0.0.0 and
            // no exception is thrown.
            if (isVersionSet) {
                break;
            }
        }
    }
    
    /**
     * Access the value from the MainAttributes with the given key.
     * @param key of the attribut in the MANIFEST
     * @return value of the attribut
     */
    public String getValueFromMainAttribute(final String key) {
        return m_mainAttributes.getValue(key); 
    }
    
    /**
     * Getter of the RequireBundle version of the Xfrm plugin from the module.
     * @return RequireBundle version from XfrmPlugin
     */
    public Version getXfrmRequireBundleVersion() {
        // Parsing happens lazily, and it is retried on each call while the version is still unset.
        if (!m_requireBundleVersion.isValid()) {
            setXfrmRequireBundleVersion();
        }
        return m_requireBundleVersion;
    }
    
    /**
     * Get the current version of the Xfrm bundle.
     * @return The current Xfrm bundle Version
     */
    public Version getXfrmCurrentBundleVersion() {
        // Manifest attribute names are case-insensitive, so this key also finds "Bundle-Version".
        final String version = getValueFromMainAttribute(m_bundleVersionKey);
        final Version retVal = new Version();
        if (!retVal.setVersion(version)) {
            throw new NumberFormatException(
                "The version format " + version + " is incorrect. Please use MAJ.MIN.PAT");
        }
        return retVal;
    }
}
