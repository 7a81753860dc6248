/*
 * Tests the version check between a transformer module and this library. A module manifest is
 * built from text, while the library's own manifest is found on the class path. CompatibilityCheck
 * compares the version the module requires with the current library version and a given bugfix
 * version. A failed check is reported through a Context as one INCOMPATIBLE_XFRM_VERSION message.
 * Version parsing and comparison are also tested directly.
 */
package eb.tresos.xfrm.api.generator.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.XfrmFixture;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

class CompatibilityCheckTest {

    /** The manifest of a transformer module that requires the Xfrm library in {@code version}. */
    private static Manifest module(final String version) throws IOException {
        // The required version sits in the Require-Bundle header after another bundle. The check
        // must therefore pick the eb.tresos.xfrm.api.generator entry out of a comma-separated
        // list.
        final String text = "Manifest-Version: 1.0\nBundle-Name: ComXf\nRequire-Bundle: eb.tresos.base;bundle-version=\"9.0.0\","
            + "eb.tresos.xfrm.api.generator;bundle-version=\"" + version + "\"\n";
        return new Manifest(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void libraryManifestIsFoundOnTheClassPath() {
        // The current library version found on the class path is 1.0.0; the expected messages
        // below rely on it.
        assertEquals("1.0.0", new ManifestParser(CompatibilityCheck.getXfrmManifest()).getXfrmCurrentBundleVersion().toString());
    }

    @Test
    void moduleRequiringAnOlderOrEqualVersionIsCompatible() throws IOException {
        // A required version equal to the current one (1.0.0) passes, and so does a lower one
        // (0.9.5), as long as the bugfix version 0.9.0 is not newer.
        assertTrue(new CompatibilityCheck(module("1.0.0"), new Version(0, 9, 0)).check());
        assertTrue(new CompatibilityCheck(module("0.9.5"), new Version(0, 9, 0)).check());
    }

    @Test
    void newerRequiredOrBugfixVersionIsReported() throws IOException {
        // The first case fails because 1.1.0 is above the current 1.0.0. In the second, 0.9.0
        // would pass, but the bugfix version 1.0.1 is above the current one and is reported as the
        // required version.
        assertReported(module("1.1.0"), new Version(0, 9, 0), "1.1.0");
        assertReported(module("0.9.0"), new Version(1, 0, 1), "1.0.1");
    }

    private static void assertReported(final Manifest module, final Version bugfixVersion, final String required) {
        final XfrmFixture fixture = new XfrmFixture();
        final CompatibilityCheck check = new CompatibilityCheck(module, bugfixVersion);
        assertFalse(check.check());
        check.reportIncompatibleVersionsError(fixture.context());
        assertEquals(List.of(GeneratorOperationStatus.INCOMPATIBLE_XFRM_VERSION("1.0.0", required).toString()), fixture.messages());
    }

    @Test
    void malformedVersionsAreRefused() {
        // A two-part version in the manifest makes the constructor throw, while setVersion rejects
        // it by returning false. 0.0.0 is rejected as well and leaves the version invalid.
        assertThrows(NumberFormatException.class, () -> new CompatibilityCheck(module("1.0"), new Version(0, 9, 0)));
        final Version version = new Version();
        assertFalse(version.setVersion("1.0"));
        assertFalse(version.setVersion("0.0.0"));
        assertFalse(version.isValid());
        assertTrue(version.setVersion("2.10.3"));
        // 2.10.3 is compatible with 2.9.7, which shares its major number, but not with 3.0.0. The
        // minor numbers compare numerically, 10 above 9. An equal version does not count as newer.
        assertTrue(version.isCompatibleTo(new Version(2, 9, 7)));
        assertFalse(version.isCompatibleTo(new Version(3, 0, 0)));
        assertFalse(version.isNewerTo(new Version(2, 10, 3)));
    }
}
