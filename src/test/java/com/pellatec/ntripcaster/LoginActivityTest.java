package com.pellatec.ntripcaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends CasterTestSupport {
    private ActivityController<? extends Activity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    /** Starts the launcher activity named in the manifest and types the three fields. */
    private Activity login(String ip, String port, String baseId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity activity = controller.get();
        ((EditText) activity.findViewById(R.id.activity_login_edit_ip)).setText(ip);
        ((EditText) activity.findViewById(R.id.activity_login_edit_port)).setText(port);
        ((EditText) activity.findViewById(R.id.activity_login_edit_caster_base_id)).setText(baseId);
        activity.findViewById(R.id.activity_login_btn_login).performClick();
        return activity;
    }

    @Test
    public void loginOpensTheOverviewAndSavesTheFields() throws Exception {
        Activity activity = login("127.0.0.1", "" + caster.getPort(), "BASE01");
        waitFor("MainActivity", () -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences saved = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        assertEquals("127.0.0.1", saved.getString("ip", ""));
        assertEquals("" + caster.getPort(), saved.getString("port", ""));
        assertEquals("BASE01", saved.getString("id", ""));
    }

    @Test
    public void anUnknownBaseShowsLoginFailed() throws Exception {
        Activity activity = login("127.0.0.1", "" + caster.getPort(), "NOBASE");
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_login_fail), ShadowToast.getTextOfLatestToast());
    }
}
