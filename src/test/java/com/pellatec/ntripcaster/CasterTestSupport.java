package com.pellatec.ntripcaster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellatec.clientmanage.ClientUserManage;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import caster.CasterServer;

/** Starts the caster stand-in on a free port of this machine for each test, and stops it after. */
public abstract class CasterTestSupport {
    protected CasterServer caster;

    @Before
    public void startCaster() throws Exception {
        // ACRA, once started, loops on exceptions in background threads under Robolectric.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        caster = new CasterServer(0, "stubs/caster/caster-data.txt");
    }

    @After
    public void stopCaster() throws Exception {
        ClientUserManage.getInstance().disConnect();
        caster.close();
        idle();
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
