/*
 * Checks that the Xfrm library on the class path is new enough for a module. The constructor reads
 * the module's required Xfrm version from its manifest, raised to a given minimum when that is
 * newer, and the library's own version from the Xfrm manifest; check() compares them and
 * reportIncompatibleVersionsError reports a mismatch.
 */
package eb.tresos.xfrm.api.generator.check;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.jar.Manifest;

public class CompatibilityCheck {
    private static final String MANIFEST_PATH = "META-INF/MANIFEST.MF";
    private static final String BUNDLE_NAME_KEY = "Bundle-Name";
    private static final String MODULE_NAME = "Xfrm";

    private final Version requireBundleVersion;
    private final Version currentBundleVersion;
    private final Version requiredXfrmVersionAfterXfrmBugfix;

    public CompatibilityCheck(final Manifest manifest,
            final Version requiredXfrmVersionAfterXfrmBugfix) throws NoSuchElementException {
        // Must be assigned before getRequiredBundleVersion runs, since that method reads this
        // field.
        this.requiredXfrmVersionAfterXfrmBugfix = requiredXfrmVersionAfterXfrmBugfix;
        this.requireBundleVersion = getRequiredBundleVersion(manifest);
        this.currentBundleVersion = getCurrentBundleVersion();
    }

    private Version getRequiredBundleVersion(final Manifest manifest) {
        final ManifestParser requiredBundleVersionParser = new ManifestParser(manifest);
        Version result = requiredBundleVersionParser.getXfrmRequireBundleVersion();
        //required version fix after fixing xfrm version
        if (requiredXfrmVersionAfterXfrmBugfix
                .isNewerTo(requiredBundleVersionParser.getXfrmRequireBundleVersion())) {
            // Example: the manifest requires 1.2.0 and the minimum is 1.2.3, so 1.2.3 is used; if
            // either version is 0.0.0, isNewerTo is false and the manifest value stays.
            result = requiredXfrmVersionAfterXfrmBugfix;
        }
        return result;
    }

    private Version getCurrentBundleVersion() throws NoSuchElementException {
        final ManifestParser xfrmParser = new ManifestParser(getXfrmManifest());
        return xfrmParser.getXfrmCurrentBundleVersion();
    }

    public static Manifest getXfrmManifest() throws NoSuchElementException {
        Manifest resultManifest = null;

        Manifest tempManifest = null;
        try {
            // The first manifest whose Bundle-Name contains Xfrm wins; an IOException stops the
            // search and then leads to the NoSuchElementException below.
            final Enumeration<URL> resources = CompatibilityCheck.class.getClassLoader().getResources(MANIFEST_PATH);
            while (resources.hasMoreElements()) {
                try (InputStream stream = resources.nextElement().openStream()) {
                    tempManifest = new Manifest(stream);
                }
                final String bundleName = tempManifest.getMainAttributes().getValue(BUNDLE_NAME_KEY);
                if ((bundleName != null) && bundleName.contains(MODULE_NAME)) {
                    resultManifest = tempManifest;
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (resultManifest == null) {
            throw new NoSuchElementException("The MANIFEST.MF for the Xfrm library could not be found.");
        }
        return resultManifest;
    }

    public boolean check() {
        // True when the current version equals or is newer than the required one, and false if
        // either is 0.0.0.
        return currentBundleVersion.isCompatibleTo(requireBundleVersion);
    }

    public void reportIncompatibleVersionsError(Context context) {
        // Goes through the message asserter, so the error is reported without throwing
        // FatalErrorException.
        context.message.notify(GeneratorOperationStatus.INCOMPATIBLE_XFRM_VERSION(currentBundleVersion.toString(),requireBundleVersion.toString()));
    }
}
