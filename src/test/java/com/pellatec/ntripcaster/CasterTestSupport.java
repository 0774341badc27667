package com.pellatec.ntripcaster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pellatec.clientmanage.ClientUserManage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import caster.CasterServer;

/**
 * Starts the caster stand-in on a free port of this machine for each test and stops it after,
 * with every screen the test opened.
 */
public abstract class CasterTestSupport {
    protected CasterServer caster;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startCaster() throws Exception {
        // ACRA, once started, loops on exceptions in background threads under Robolectric.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        caster = new CasterServer(0, "stubs/caster/caster-data.txt");
    }

    @After
    public void stopCaster() throws Exception {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        ClientUserManage.getInstance().disConnect();
        caster.close();
        idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected void close(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
    }

    /** Starts the launcher activity named in the manifest. */
    protected Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    /** Starts the launcher, types the three fields and taps login. */
    protected Activity typeLogin(String ip, String port, String baseId) throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.activity_login_edit_ip)).setText(ip);
        ((EditText) login.findViewById(R.id.activity_login_edit_port)).setText(port);
        ((EditText) login.findViewById(R.id.activity_login_edit_caster_base_id)).setText(baseId);
        login.findViewById(R.id.activity_login_btn_login).performClick();
        return login;
    }

    /** Logs in to the stand-in and returns the intent that login started. */
    protected Intent logIn(String baseId) throws Exception {
        Activity login = typeLogin("127.0.0.1", "" + caster.getPort(), baseId);
        waitFor("login", login::isFinishing);
        close(login); // as the system does with a finished screen
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, as the app's events arrive from the link. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
