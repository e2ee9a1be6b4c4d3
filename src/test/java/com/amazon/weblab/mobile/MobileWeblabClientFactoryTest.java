/*
 * Checks the weblab client that MobileWeblabClientFactory builds under Robolectric. Before any
 * test runs, a temporary properties file with one treatment is written and named through the
 * stubs.weblab.treatments system property. Each test then builds a client through createClient,
 * with two registered weblabs that both default to C. The tests expect the listed weblab to report
 * the file's T1 and the unlisted one its default. They also expect a lock to override a treatment
 * and an unlock to restore it, a trigger to fail until an assignment has been read, and
 * unregistered weblabs and reused identifiers to be refused.
 */
package com.amazon.weblab.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileWeblabClientFactoryTest {
    private static File treatments;

    @BeforeClass
    public static void treatmentsFile() throws IOException {
        treatments = File.createTempFile("treatments", ".properties");
        // The file stays until the JVM exits, so the path held in the system property stays valid
        // for every test in the class.
        treatments.deleteOnExit();
        try (Writer writer = new FileWriter(treatments)) {
            writer.write("SCREENSAVER_ADS_1234=T1\n");
        }
        // The property is set only after try-with-resources has closed the writer, so the file is
        // complete before any client is created.
        System.setProperty("stubs.weblab.treatments", treatments.getAbsolutePath());
    }

    /**
     * Each call needs an identifier that no live client holds: the second test expects a second
     * client under "weblab-test-2" to be refused.
     */
    private static IMobileWeblabClient createClient(String identifier) {
        MobileWeblabClientAttributes attributes = new MobileWeblabClientAttributes(
                identifier, "app", "1.0", MobileWeblabOS.FIRE_OS, "35");
        // Both weblabs are registered with C as their default, but only this one has an entry (T1)
        // in the treatments file.
        attributes.addWeblab("SCREENSAVER_ADS_1234", "C");
        attributes.addWeblab("UNLISTED_5678", "C");
        return MobileWeblabClientFactory.createMobileWeblabClient(attributes,
                new MobileWeblabRuntimeConfiguration(RuntimeEnvironment.getApplication().getCacheDir().getPath()),
                "123-1234567-0000361", "ATVPDKIKX0DER", "amzn1.account.A1",
                RuntimeEnvironment.getApplication());
    }

    /** A weblab's treatment comes from the experiment-config settings, with its trigger. */
    @Test
    public void treatmentComesFromTheSettingsAndLocksOverrideIt() throws Exception {
        IMobileWeblabClient client = createClient("weblab-test-1");

        IMobileWeblabTreatmentAndTriggerResult result =
                client.getWeblab("SCREENSAVER_ADS_1234").getTreatmentAndRecordTrigger();
        assertEquals("T1", result.getTreatment());
        assertEquals(MobileWeblabTriggerResult.SUCCESSFUL, result.getFutureMobileWeblabTrigger().get());
        // The weblab missing from the file is expected to keep its registered default, C.
        assertEquals("C", client.getWeblab("UNLISTED_5678").getTreatmentAndRecordTrigger().getTreatment());

        client.lockWeblab("UNLISTED_5678", "T2");
        assertTrue(client.isWeblabLocked("UNLISTED_5678"));
        assertEquals("T2", client.getWeblab("UNLISTED_5678").getTreatmentAssignment());
        client.unlockWeblab("UNLISTED_5678");
        assertFalse(client.isWeblabLocked("UNLISTED_5678"));
        assertEquals("C", client.getWeblab("UNLISTED_5678").getTreatmentAssignment());
    }

    @Test
    public void triggerNeedsAnAssignmentAndWeblabsMustBeRegistered() throws Exception {
        IMobileWeblabClient client = createClient("weblab-test-2");
        IMobileWeblab weblab = client.getWeblab("SCREENSAVER_ADS_1234");
        // A trigger recorded before any assignment has been read is expected to fail; once
        // getTreatmentAssignment has returned T1, the same call is expected to succeed.
        assertEquals(MobileWeblabTriggerResult.FAILED, weblab.recordTrigger().get());
        assertEquals("T1", weblab.getTreatmentAssignment());
        assertEquals(MobileWeblabTriggerResult.SUCCESSFUL, weblab.recordTrigger().get());

        try {
            // A weblab that was never passed to addWeblab is expected to throw
            // IllegalStateException instead of returning a default.
            client.getWeblab("NEVER_ADDED");
            fail("an unregistered weblab must be refused");
        } catch (IllegalStateException expected) {
        }
        try {
            // This reuses the identifier of the client made at the start of this test, which is
            // still live, so the factory is expected to throw IllegalArgumentException.
            createClient("weblab-test-2");
            fail("a second live client under one identifier must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
