/*
 * Pins helper results to values worked out by hand: angle text in six formats and back, a CRC-8, a
 * CRC-32 and its byte order, plane and earth distances, azimuth, line intersection, the angle
 * between segments, packed degrees to radians, a day count printed as UTC text, the app's global
 * strings and bitmap, and the debug and folder file helpers. The time-zone test changes the JVM
 * default and restores it in a finally block.
 */
package com.pellatec.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pellatec.base.custom.AngleFormat;
import com.pellatec.ntripcaster.LoginActivity;
import com.pellatec.ntripcaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;

/** Angle text, CommonFunction, CRC-32, the debug files and the app globals, against values worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void angleTextRoundTripsThroughEveryFormat() {
        // For 30.5125 degrees, which is 30°30'45", the formats give in turn packed
        // degrees-minutes-seconds with six decimals, colon text, unit text with three-digit
        // degrees, decimal degrees, whole seconds (30.5125 × 3600 = 109845) and radians; the 2
        // gives the two decimals of seconds in the colon, unit and seconds forms.
        String[] expected = {"30.304500", "30:30:45.00", "030°30′45.00″", "30.512500", "109845.00", "0.532543588015"};
        for (int format = 0; format < expected.length; format++) {
            String text = AngleFormat.GetStrDegreeFromDecimalDegree(30.5125, format, 2);
            assertEquals(expected[format], text);
            // Each text must parse back, in its own format, to the same angle within 1e-9.
            assertEquals(text, 30.5125, AngleFormat.GetDecimalDegree(text, format), 1e-9);
        }
        assertEquals("-30.304500", AngleFormat.GetStrDegreeFromDecimalDegree(-30.5125, 0, 2));
        assertEquals(-30.5125, AngleFormat.GetDecimalDegree("-30.304500", 0), 1e-9);
        // A negative angle's colon and unit text signs the whole value, as the dotted form does.
        assertEquals(-122.0840575, AngleFormat.GetDecimalDegree("-122:05:02.607", 1), 1e-9);
        // 122 + 5/60 + 2.607/3600 = 122.0840575, negated as a whole by the leading minus.
        assertEquals(-122.0840575, AngleFormat.GetDecimalDegree("-122°05′02.607″", 2), 1e-9);
        // 29.99999999 degrees rounds up to 30 whole degrees.
        assertEquals("30:00:00.00", AngleFormat.GetStrDegreeFromDecimalDegree(29.99999999, 1, 2));
    }

    @Test
    public void crc8DistancesAzimuthAndIntersection() {
        // The nine ASCII digits must give 0xD0, and an empty range leaves 0xFF.
        assertEquals((byte) 0xD0, CommonFunction.cmd_crc8("123456789".getBytes(), 0, 9));
        assertEquals((byte) 0xFF, CommonFunction.cmd_crc8(new byte[0], 0, 0));
        // A 3-4-5 right triangle gives a plane distance of 5; an equal step on both axes gives an
        // azimuth of 45 degrees.
        assertEquals(5.0, CommonFunction.GetDistance(0, 0, 3, 4), 1e-12);
        assertEquals(45.0, CommonFunction.GetAzimuth(0, 0, 1, 1), 1e-12);
        // A quarter turn of longitude on the equator: a chord of the equatorial radius times root 2.
        assertEquals(9020047.848, CommonFunction.GetDistance(0, 0, 0, 0, 90, 0), 1e-3);

        double[] x = new double[1], y = new double[1];
        // The diagonals of the square from (0,0) to (2,2) cross at (1,1); results come back
        // through the one-element arrays.
        assertTrue(CommonFunction.CalJiaohui(0, 0, 2, 2, 0, 2, 2, 0, x, y));
        assertEquals(1.0, x[0], 1e-12);
        assertEquals(1.0, y[0], 1e-12);
        // The horizontal y = 1 meets the vertical x = 2 at (2,1), so a vertical line is handled.
        assertTrue(CommonFunction.CalJiaohui(0, 1, 4, 1, 2, 0, 2, 4, x, y));
        assertEquals(2.0, x[0], 1e-12);
        assertEquals(1.0, y[0], 1e-12);
        // The parallel verticals x = 1 and x = 3 never meet, so the call returns false.
        assertFalse(CommonFunction.CalJiaohui(1, 0, 1, 5, 3, 0, 3, 5, x, y));
        assertFalse(CommonFunction.CalJiaohui(0, 1, 5, 1, 0, 3, 5, 3, x, y)); // both horizontal
        double[] angle = new double[1];
        // Both segments are one unit long and point the same way, so the angle written to angle[0]
        // is zero.
        assertTrue(CommonFunction.CalculateincludedAngle(1, 0, 0, 0, 3, 5, 2, 5, angle));
        assertEquals(0.0, angle[0], 1e-9); // both run along +x
    }

    @Test
    public void radTurnsDegreesMinutesSecondsToRadiansAndBack() {
        // 12 + 30/60 + 45/3600 = 12.5125 degrees.
        double radians = 12.5125 * Math.PI / 180; // 12°30'45"
        // With true, RAD reads its argument as packed degrees, minutes and seconds and returns
        // radians; with false it goes back, and the sign carries through both ways.
        assertEquals(radians, CommonFunction.RAD(12.3045, true), 1e-12);
        assertEquals(-radians, CommonFunction.RAD(-12.3045, true), 1e-12);
        assertEquals(12.3045, CommonFunction.RAD(radians, false), 1e-9);
        assertEquals(-12.3045, CommonFunction.RAD(-radians, false), 1e-9);
        // 47°23'18.75": the fraction of a second counts as seconds.
        assertEquals((47 + 23 / 60.0 + 18.75 / 3600) * Math.PI / 180, CommonFunction.RAD(47.231875, true), 1e-12);
    }

    @Test
    public void variantTimeCountsFrom18991230AndPrintsUtc() {
        TimeZone zone = TimeZone.getDefault();
        // The zone runs eight hours ahead of UTC, so a correct result proves the text is UTC and
        // not local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Days count from the epoch in the test's name; the fraction 0.573266782 × 86400 ≈
            // 49530.25 s, that is 13:45:30.25, printed with three decimals as 30.249.
            assertEquals("2024-2-29T13:45:30.249Z", CommonFunction.UTCTimeToString(45351.573266782));
        } finally {
            // The default zone is JVM-wide, so it is restored even when the check fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void crc32IsReflectedFromZeroAndLeastSignificantByteFirst() {
        assertEquals(0x2DFD2D88L, CRC32Calculate.CalculateBlockCRC32(9, "123456789".getBytes()));
        // checksum gives the same value as four bytes, least significant first: 0x2DFD2D88 becomes
        // 88 2D FD 2D.
        assertArrayEquals(new byte[] {(byte) 0x88, 0x2D, (byte) 0xFD, 0x2D}, CRC32Calculate.checksum("123456789".getBytes()));
    }

    @Test
    public void appGlobalsHoldNameVersionStringsAndBitmaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough for initializeApp to fill the name and version globals.
        LoginActivity.initializeApp(activity);
        assertEquals("Ntrip_Caster", AppFinalUtil.strAppName);
        assertEquals("1.0", AppFinalUtil.strAppVersion);
        AppFinalUtil.activityAppMain = null;
        // With no main activity set, getString returns an empty string rather than the resource
        // text.
        assertEquals("", AppFinalUtil.getString(R.string.app_name));
        AppFinalUtil.activityAppMain = activity;
        assertEquals(activity.getString(R.string.app_name), AppFinalUtil.getString(R.string.app_name));
        // readBitMap decodes the drawable as RGB_565, two bytes a pixel with no alpha; this
        // resource is 32 pixels wide.
        Bitmap eye = AppFinalUtil.readBitMap(activity, R.drawable.password_on);
        assertEquals(32, eye.getWidth());
        assertEquals(Bitmap.Config.RGB_565, eye.getConfig());
    }

    @Test
    public void debugFilesAppendTextAndWriteBinary() throws Exception {
        String log = new File(folder.getRoot(), "debug.txt").getPath();
        DebugFileManage.GetInstance().writeLog(log, "first\r\n");
        // The second call appends, so the file holds both lines in order.
        DebugFileManage.GetInstance().writeLog(log, "second\r\n");
        assertEquals("first\r\nsecond\r\n", new String(Files.readAllBytes(new File(log).toPath())));

        File bin = new File(folder.getRoot(), "raw.bin");
        DebugFileManage.GetInstance().Create(bin.getPath());
        // Write takes a count, so only the first three of the four bytes reach the file.
        DebugFileManage.GetInstance().Write(new byte[] {1, 2, 3, 4}, 3);
        DebugFileManage.GetInstance().Close();
        // After Close the shared instance reports that no file is open.
        assertFalse(DebugFileManage.GetInstance().IsOpen());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(bin.toPath()));
    }

    @Test
    public void foldersAreListedByExtensionAndDeletedWhole() throws Exception {
        File root = folder.newFolder("logs");
        // The names test the filter: "a.TXT" shows case is ignored, "btxt" that only the ending
        // counts, with no dot needed, and "c.log" and "id" must be left out.
        for (String name : new String[] {"a.TXT", "btxt", "c.log", "open.txt", "id"}) new File(root, name).createNewFile();
        // The file under sub/deeper is not expected in the result, so only the folder's own files
        // are listed.
        new File(root, "sub/deeper").mkdirs();
        new File(root, "sub/deeper/d.txt").createNewFile();
        String[] found = CommonFunction.getChildFilesFormFolder(root.getPath(), "txt");
        Arrays.sort(found);
        assertArrayEquals(new String[] {"a.TXT", "btxt", "open.txt"}, found);
        // Excluding "OPEN.txt" also drops "open.txt", so that name is compared without case,
        // leaving two of three.
        assertEquals(2, CommonFunction.getChildFilesFormFolderWithOutIsOpen(root.getPath(), "txt", "OPEN.txt").length);
        // The folder is removed with its nested folders and files, the root included.
        CommonFunction.deleteDirectory(root);
        assertFalse(root.exists());
    }
}
