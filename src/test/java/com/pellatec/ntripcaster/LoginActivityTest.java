/*
 * Drives the login screen against a local CasterServer set up by CasterTestSupport. A good login
 * finishes the screen, starts MainActivity and saves ip, port and id in the "login" preferences.
 * An unknown base, a refused connection, a bad address, a bad port or no network each leave a
 * toast. The first test also reads the statistics library's SQLite store to find a "User" event
 * for BASE01 written after the login. Replies arrive on other threads, so tests use waitFor, which
 * idles the main looper until the condition holds.
 */
package com.pellatec.ntripcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends CasterTestSupport {

    @Test
    public void loginOpensTheOverviewSavesTheFieldsAndCountsTheUser() throws Exception {
        // The statistics library keeps its events in this database of its own.
        File store = new File("/data/data/com.pellatec.ntripcaster/databases/ua.db");
        // The newest event id before logging in marks where this login's events begin.
        long lastEvent = lastEventId(store);
        Intent next = logIn("BASE01");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("login", Activity.MODE_PRIVATE);
        assertEquals("127.0.0.1", saved.getString("ip", ""));
        assertEquals("" + caster.getPort(), saved.getString("port", ""));
        assertEquals("BASE01", saved.getString("id", ""));

        // At least one: the library may store an earlier test class's BASE01 logins late, after lastEvent.
        waitFor("the User event", () -> countUserEvents(store, lastEvent) >= 1);

        // A second launch must read the saved values back into the fields.
        Activity again = launch();
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.activity_login_edit_ip)).getText().toString());
        assertEquals("BASE01", ((EditText) again.findViewById(R.id.activity_login_edit_caster_base_id)).getText().toString());
    }

    /**
     * Returns 0 when the file or its table does not exist yet, so the later count then takes every
     * stored event.
     */
    private static long lastEventId(File store) {
        if (!store.exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor last = db.rawQuery("SELECT MAX(id) FROM __et", null)) {
            return last.moveToFirst() ? last.getLong(0) : 0;
        } catch (SQLiteException noTableYet) {
            return 0;
        } finally {
            db.close();
        }
    }

    /** The "User" events for BASE01 stored after the given one; the library's own clock is Robolectric's. */
    private static int countUserEvents(File store, long after) {
        if (!store.exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor events = db.rawQuery("SELECT __s FROM __et WHERE __e = ? AND id > ?",
                new String[] {"User", "" + after})) {
            int count = 0;
            while (events.moveToNext()) {
                // The stored payload is JSON text, so a substring match on the UserId field picks
                // out this base's events.
                if (events.getString(0).contains("\"UserId\":\"BASE01\"")) count++;
            }
            return count;
        } catch (SQLiteException noTableYet) { // the library makes its table after the file
            return 0;
        } finally {
            db.close();
        }
    }

    @Test
    public void anUnknownBaseShowsLoginFailed() throws Exception {
        Activity login = typeLogin("127.0.0.1", "" + caster.getPort(), "NOBASE");
        // The ERROR reply comes back over the link, so the toast appears only after some turns of
        // the looper.
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.error_login_fail), ShadowToast.getTextOfLatestToast());
        // A failed login leaves the screen open for another try.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void loginChecksTheNetworkThenTheIpThenThePort() throws Exception {
        Activity first = launch();
        // With no saved preferences the fields show these defaults.
        assertEquals("0.0.0.0", ((EditText) first.findViewById(R.id.activity_login_edit_ip)).getText().toString());
        assertEquals("6000", ((EditText) first.findViewById(R.id.activity_login_edit_port)).getText().toString());
        // 256 is outside an octet's 0–255 range. These checks toast on the click itself, so no
        // waiting is needed.
        Activity login = typeLogin("127.0.0.256", "" + caster.getPort(), "BASE01");
        assertEquals(login.getString(R.string.activity_login_error_ip), ShadowToast.getTextOfLatestToast());
        typeLogin("127.0.0.1", "port", "BASE01");
        assertEquals(login.getString(R.string.activity_login_error_port), ShadowToast.getTextOfLatestToast());
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must refuse even though the address and port are valid.
        shadowOf(network).setActiveNetworkInfo(null);
        typeLogin("127.0.0.1", "" + caster.getPort(), "BASE01");
        assertEquals(login.getString(R.string.activity_login_error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedConnectShowsItsToastAndTheNextLoginConnectsAgain() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once yields a free port that nothing listens
        // on, so the connect is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        Activity login = typeLogin("127.0.0.1", "" + closed, "BASE01");
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.error_connect_fail), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.activity_login_edit_port)).setText("" + caster.getPort());
        login.findViewById(R.id.activity_login_btn_login).performClick();
        waitFor("login", login::isFinishing);
    }
}
