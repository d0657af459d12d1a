/*
 * Boots the app through its manifest launcher and follows each activity it starts. Every screen is
 * built, printed and drawn to a numbered PNG. launch checks the launcher and the server setup,
 * follow waits for the next started intent, and show builds and draws the screen that intent
 * names. One test stops at the login screen; the other logs in and follows on to the main screen.
 */
package com.melvoria.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import app.config.AppConstants;

import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.NewMainActivity;
import com.melvoria.housekeeper.ui.activity.OldMainActivity;
import com.melvoria.housekeeper.ui.activity.spalsh.SplashActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): the stand-in server runs, Robolectric boots the app from its manifest
 * (MyApplication), the launcher activity starts and the app's own routing is followed screen by
 * screen. Each screen reached is printed and drawn to target/screens/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {
    /**
     * The system property screens.dir can move the output folder; otherwise target/screens is
     * used.
     */
    private static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * A static counter rather than a per-test one, so the numbers in the file names keep rising
     * across the class's tests.
     */
    private static int shots;

    @Test
    public void withNoSavedLoginTheLauncherLandsOnTheLoginScreen() throws IOException {
        // AppTest clears preferences after every test, so no login is stored and the splash screen
        // routes to login.
        Activity splash = launch();
        Activity login = follow(splash);
        assertEquals(LoginActivity.class, login.getClass());
    }

    @Test
    public void loggingInAsASeededUserLandsOnTheMainScreen() throws IOException {
        Activity login = follow(launch());
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_account)).setText("boss01");
        ((EditText) login.findViewById(R.id.et_password)).setText("Boss1234");
        // The click sends the login request, so the next screen appears only after the server
        // answers, which is why follow waits.
        login.findViewById(R.id.btn_login).performClick();

        Activity users = follow(login);
        assertEquals(UsersActivity.class, users.getClass());
        // boss01 has one account: it is picked by itself, and the router picks the main screen.
        Activity router = follow(users);
        assertEquals(MainActivity.class, router.getClass());
        // The router starts one of two main screens, and either one is accepted.
        Activity main = follow(router);
        assertTrue(main.getClass().getName(),
                main instanceof NewMainActivity || main instanceof OldMainActivity);
    }

    /** Starts the launcher activity the manifest names. */
    private static Activity launch() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry. Null means no activity is
        // marked as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Robolectric creates the application class from the manifest before any test code runs.
        assertTrue(app instanceof MyApplication);
        // Every base URL of the app points at the stand-in server.
        assertEquals(server.baseUrl(), AppConstants.APP_ENV_URL);
        System.out.println("started: stand-in server at " + server.baseUrl() + ", "
                + app.getClass().getName() + " booted");
        return show(launcher);
    }

    /** Waits for the screen the given one starts next (the server may answer first), and shows it. */
    private static Activity follow(Activity from) throws IOException {
        // A one-element array lets the lambda store the intent it found, because a local variable
        // captured by a lambda cannot be reassigned.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the loop keeps polling until
        // the screen has started something.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return show(next[0]);
    }

    /** Creates, starts and resumes the screen the intent names, prints it and draws it to a PNG. */
    private static Activity show(Intent intent) throws IOException {
        Class<? extends Activity> type;
        try {
            // The class is resolved by name from the intent's component. asSubclass fails if that
            // class is not an Activity.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup runs create, start, postCreate, resume and makes the window visible, so the decor
        // view has a size to draw.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> true);
        View decor = screen.getWindow().getDecorView();
        // Shot 3 of LoginActivity, for example, is written as "03-LoginActivity.png".
        File png = new File(SCREENS, String.format("%02d-%s.png", ++shots, type.getSimpleName()));
        SCREENS.mkdirs();
        // With the class's w360dp-h640dp xhdpi qualifiers (density 2), the window is 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when encoding fails, and the test treats that as a failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // A screen that is already finishing has started the next one and closed itself, so it is
        // marked as routing on.
        System.out.println("screen: " + type.getName() + (screen.isFinishing() ? " (routes on)" : "")
                + " -> " + png.getPath());
        return screen;
    }
}
