/*
 * Robolectric test of the update download dialog in VersionInfoActivity. It points the dialog at
 * the 3.1.0 release's APK on the test server and saves it under the path DownloadCallback derives
 * from the installed version name. It waits until the dialog closes itself. It then checks that
 * the progress bar reached 100, that the saved file is that release's APK, and that the server saw
 * the request. Finally it checks that installing first asks for the unknown-sources permission
 * page.
 */
package com.melvoria.housekeeper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.VersionInfoActivity;
import com.melvoria.housekeeper.utils.DownloadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest extends AppTest {

    @Test
    public void theUpdateIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        loginAs("boss01");
        // Android creates the manifest's content providers when the app starts (okdownload's
        // takes the context there); Robolectric does not, so it is created here.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // The release's APK, at the path the server names (on this server's address).
        String path = URI.create(Store.str(server.store.find("appVersions", "appVersion", "3.1.0"), "appDownloadUrl")).getPath();
        // The leading slash is dropped before the path is joined to baseUrl(), and server.requests
        // is later asked for the same form, so /files/a.apk becomes files/a.apk.
        String url = server.baseUrl() + path.substring(1);
        try (ActivityController<VersionInfoActivity> c = Robolectric.buildActivity(VersionInfoActivity.class).setup()) {
            VersionInfoActivity activity = c.get();
            // As the update screens build them: the APK saved under the installed version's name.
            DownloadCallback callback = new DownloadCallback(activity,
                    DownloadCallback.getApkFilePath(activity, AppUtils.getAppVersionName()));
            // Room on the device for the APK (Robolectric reports no free space unless told).
            ShadowStatFs.registerStats(new File(callback.getSavePath()).getParentFile(), 1024, 1024, 1024);
            DownloadDialog dialog = new DownloadDialog(activity, url, callback);
            dialog.show();
            NumberProgressBar bar = dialog.findViewById(R.id.number_progress_bar);
            ShadowActivity shadow = shadowOf(activity);
            // The dialog dismisses itself once the download ends, so its closing marks completion.
            await(() -> !dialog.isShowing());

            assertEquals(100, bar.getProgress());
            File apk = new File(callback.getSavePath());
            // An APK is a zip archive; reading a known entry out of it shows the whole file was
            // written, not just that a file exists.
            try (ZipFile zip = new ZipFile(apk);
                 InputStream note = zip.getInputStream(zip.getEntry("assets/release.txt"))) {
                // The entry text names the release, so a stale or wrong APK fails here.
                assertEquals("housekeeper 3.1.0", new String(readAll(note), StandardCharsets.UTF_8));
            }
            assertFalse(server.requests(path.substring(1)).isEmpty());
            // Not yet allowed to install apps: the system page for it is opened first.
            ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
            assertEquals(DownloadCallback.REQUEST_INSTALL_CODE, asked.requestCode);
        }
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1 at its end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
