/*
 * Under Robolectric, checks two utilities. LogUtil.writeToFile must add one timestamp-prefixed
 * line to a log file under external storage on each call. PermissionsChecker.lacksPermissions must
 * stay true until every listed permission is granted.
 */
package com.dorrobex.tencenttic.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void writeToFileAppendsATimestampedLine() throws Exception {
        // The path is built by plain concatenation with no separator added. The test expects
        // exactly two lines, so the file must be absent or empty when it starts.
        File log = new File(UZUtility.getExternaStoragePath() + ".timer/info.log");
        LogUtil.writeToFile("first");
        LogUtil.writeToFile("second");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        // The expected prefix is a date, a space, then hour, minute and second joined by hyphens,
        // then a colon before the message.
        assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d:first"));
        assertTrue(lines.get(1).endsWith(":second"));
    }

    @Test
    public void lacksPermissionsWhenAnyIsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionsChecker checker = new PermissionsChecker(app);
        assertTrue(checker.lacksPermissions(PermissionsChecker.PERMISSIONS));
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS[0]);
        // With only the first permission granted, the check still reports lacking, so one missing
        // permission is enough.
        assertTrue(checker.lacksPermissions(PermissionsChecker.PERMISSIONS));
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS);
        assertFalse(checker.lacksPermissions(PermissionsChecker.PERMISSIONS));
    }
}
