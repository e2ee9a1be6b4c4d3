/*
 * Checks that a widget package written under the app's files directory reaches the widget the
 * layout manager builds, and that reloading a presentation whose content lacks a datasources
 * object reports a failure through the load callback. installedWeatherWidget writes the manifest,
 * content and credentials files before starting and initializing the layout manager, so they exist
 * when it reads packages; both tests begin with it, and tearDown finishes the manager after each.
 */
package com.amazon.layoutmanager.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.alexa.datastore.packagemanager.model.AppliesToParameters;
import com.amazon.layoutmanager.common.LayoutManager;
import com.amazon.layoutmanager.common.LayoutManagerTestAccess;
import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.model.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
// The layout manager and the device clients are process-wide singletons: a sandbox of its own
// (the extra instrumented name only tells the sandboxes apart) starts this class with fresh ones.
@Config(application = Application.class, instrumentedPackages = {
        "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.", "isolated.PackageProviderTest"})
public class PackageProviderTest {

    @After
    public void tearDown() throws Exception {
        LayoutManagerTestAccess.finish();
    }

    // Creates the directory and any missing parents, then writes the text as UTF-8, replacing an
    // existing file, which lets a test overwrite a package file after install.
    private static void write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // The same path is used for the install and for the later rewrite of the content file.
    private static File weatherPackage() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "packages/widgets/weather");
    }

    /** Installs the weather package and starts the layout manager: its composition's first widget. */
    private static Widget installedWeatherWidget() throws Exception {
        File weather = weatherPackage();
        write(weather, "manifest.json", "{\"packageType\":\"APL_WIDGET\",\"version\":\"1.0\"}");
        write(weather, "content", "{\"document\":{\"type\":\"APL\"},\"datasources\":{}}");
        write(weather, "credentials", "{\"token\":\"t\"}");
        LayoutManagerTestAccess support = LayoutManagerTestAccess.start();
        support.initialize();
        return (Widget) ((Container) support.awaitComposition(Transaction.RequestType.AsyncUpdate)
                .getChildAtIndex(0)).getChildAtIndex(0);
    }

    @Test
    public void installedWidgetPackageReachesTheWidget() throws Exception {
        Widget widget = installedWeatherWidget();

        assertEquals("w1", widget.getId());
        // The widget's document must carry the APL type from the package's content file.
        assertTrue(widget.getDocument().contains("\"APL\""));
    }

    @Test
    public void presentationLoadWithoutDatasourcesReportsAFailure() throws Exception {
        Widget widget = installedWeatherWidget();
        // The package's content now holds a document but no datasources object.
        write(weatherPackage(), "content", "{\"document\":{\"type\":\"APL\"}}");

        // One-element array so the anonymous callback can record the outcome; null means no
        // callback yet, and success also writes a non-null string so the wait below ends either
        // way.
        String[] failure = new String[1];
        LayoutManager.INSTANCE.getWidgetForPresentationPath(widget, new WidgetLoadCallback() {
            @Override
            public void onSuccess(Widget loaded, boolean presentationFoundAtPath) {
                failure[0] = "loaded";
            }

            @Override
            public void onFailure(String errorMessage) {
                failure[0] = errorMessage;
            }
        }, "", new AppliesToParameters.AppliesToParametersBuilder().build(), false);
        LayoutManagerTestAccess.awaitTrue(() -> failure[0] != null);

        // The loader must reject the content with this exact message rather than call onSuccess.
        assertEquals("Error parsing content.", failure[0]);
    }
}
