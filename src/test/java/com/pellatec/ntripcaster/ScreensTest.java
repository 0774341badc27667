/*
 * Runs the overview, rover detail and history screens end to end, starting from a real login to a
 * local CasterServer loaded with the shared data file. overview logs in and starts MainActivity
 * from the intent that login produced. open clicks a control, checks which activity it asked for
 * and starts it, since Robolectric only records started intents. rows, row and text read list
 * adapters and views. Tests change data live through setRoverState, which pushes a state line to
 * the app, or by feeding reply lines straight into ClientUserManage.parseLine. Each test then
 * waits on the main looper for the screen to catch up.
 */
package com.pellatec.ntripcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatec.casterbase.CasterBaseHistoryActivity;
import com.pellatec.casterrover.CasterRoverDetailActivity;
import com.pellatec.casterrover.CasterRoverEvent;
import com.pellatec.casterrover.CasterRoverHistoryActivity;
import com.pellatec.clientmanage.ClientUserManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** The overview, rover detail and history screens, from login onward against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends CasterTestSupport {
    /**
     * Counts rover state events seen while this test is registered on EventBus; it is read only
     * after the detail screen has closed.
     */
    private int liveLines;

    public void onEvent(CasterRoverEvent.GetCasterRoverStateResultStatus e) { liveLines++; }

    private MainActivity overview(String baseId) throws Exception {
        Intent next = logIn(baseId);
        return start(MainActivity.class, next);
    }

    /** The overview of BASE01 once its three rovers are listed. */
    private MainActivity overviewOfBase01() throws Exception {
        MainActivity main = overview("BASE01");
        // A count of three means every row of BASE01's rover list has arrived.
        waitFor("the rovers", () -> rows(main, R.id.activity_main_list).getCount() == 3);
        return main;
    }

    private static ListAdapter rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // A null convertView makes the adapter build a fresh row, so the row reflects the
        // adapter's data at the moment of the call.
        return list.getAdapter().getView(position, null, list);
    }

    private <T extends Activity> T open(Activity from, View button, Class<T> type) {
        button.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    @Test
    public void overviewShowsTheBaseAndItsRoversFiltersAndRefreshes() throws Exception {
        MainActivity main = overviewOfBase01();
        TextView state = (TextView) main.findViewById(R.id.activity_main_text_caster_base_state);
        waitFor("the base state", () -> state.getText().length() > 0);
        assertEquals("Online", state.getText().toString());
        // Online is shown in green.
        assertEquals(Color.GREEN, state.getCurrentTextColor());
        assertEquals("BASE01", text(main.getWindow().getDecorView(), R.id.activity_main_text_caster_base_name));

        View first = row(main, R.id.activity_main_list, 0);
        assertEquals("1", text(first, R.id.layout_caster_rover_list_item_text_index));
        assertEquals("R001", text(first, R.id.layout_caster_rover_list_item_text_id));
        assertEquals("Online", text(first, R.id.layout_caster_rover_list_item_text_state));
        // The detail button shows only for an online rover; the offline second row hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_caster_rover_list_item_btn_detail).getVisibility());
        View second = row(main, R.id.activity_main_list, 1);
        assertEquals("Offline", text(second, R.id.layout_caster_rover_list_item_text_state));
        assertEquals(View.GONE, second.findViewById(R.id.layout_caster_rover_list_item_btn_detail).getVisibility());

        EditText search = (EditText) main.findViewById(R.id.activity_main_edit_search);
        // "01" matches R001 and R010 but not R002, leaving two rows with R010 second.
        search.setText("01");
        assertEquals(2, rows(main, R.id.activity_main_list).getCount());
        assertEquals("R010", text(row(main, R.id.activity_main_list, 1), R.id.layout_caster_rover_list_item_text_id));
        // Clearing the search brings back the full list, so row 1 below is R002 again.
        search.setText("");

        // State 1 reaches the app as a pushed SET,CASTER.ROVER.STATE line and reads Online.
        caster.setRoverState("R002", "1");
        waitFor("the pushed state", () -> text(row(main, R.id.activity_main_list, 1),
                R.id.layout_caster_rover_list_item_text_state).equals("Online"));

        ListView list = (ListView) main.findViewById(R.id.activity_main_list);
        CasterRoverListAdapter adapter = (CasterRoverListAdapter) list.getAdapter();
        // A click on the already selected row clears the selection, which then reads -1.
        list.performItemClick(first, 0, 0);
        assertEquals(0, adapter.getSelectedPosition());
        list.performItemClick(first, 0, 0);
        assertEquals(-1, adapter.getSelectedPosition());

        // Back on the overview asks for confirmation in a dialog rather than closing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aBaseWithoutRoversShowsTheListError() throws Exception {
        MainActivity main = overview("BASE02");
        // The server answers the rover list request for a base with no rovers with ERROR,11, which
        // the overview shows as this toast.
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.activity_main_toast_get_rover_list_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailFillsFromLiveLinesAndUnsubscribesOnClose() throws Exception {
        MainActivity main = overviewOfBase01();
        View first = row(main, R.id.activity_main_list, 0);
        CasterRoverDetailActivity detail = open(main,
                first.findViewById(R.id.layout_caster_rover_list_item_btn_detail), CasterRoverDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // Live values come only from the once-a-second push that starts after the detail screen
        // subscribes, so the test waits for the first one.
        waitFor("a live line", () -> text(screen, R.id.activity_caster_rover_detail_text_latitude).length() > 0);
        assertEquals("R001", text(screen, R.id.activity_caster_rover_detail_text_id));
        assertEquals("Online", text(screen, R.id.activity_caster_rover_detail_text_state));
        assertEquals("0.2", text(screen, R.id.activity_caster_rover_detail_text_data_delay));
        assertEquals("0.8", text(screen, R.id.activity_caster_rover_detail_text_delay));
        assertEquals("10240", text(screen, R.id.activity_caster_rover_detail_text_content_all));
        assertEquals("512", text(screen, R.id.activity_caster_rover_detail_text_content_current));
        assertEquals("RTK fixed", text(screen, R.id.activity_caster_rover_detail_text_location_state));
        // Latitude and longitude read as three-digit degrees, two-digit minutes and seconds with
        // six decimals.
        assertEquals("022°32′28.444200″", text(screen, R.id.activity_caster_rover_detail_text_latitude));
        assertEquals("113°56′04.444080″", text(screen, R.id.activity_caster_rover_detail_text_longitude));
        assertEquals("35.20", text(screen, R.id.activity_caster_rover_detail_text_elevation));
        // The update time differs from run to run, so only its yyyy-MM-dd HH:mm:ss form is
        // checked.
        assertTrue(text(screen, R.id.activity_caster_rover_detail_update_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        caster.setRoverState("R001", "3");
        // A state number without a name is shown as "State" followed by the number.
        waitFor("the state change", () -> text(screen, R.id.activity_caster_rover_detail_text_state).equals("State 3"));

        close(detail);
        // Registering only after close and idle keeps lines that arrived while the screen was open
        // out of the count.
        idle();
        EventBus.getDefault().register(this);
        try {
            // Two and a half seconds span more than two push periods, so a subscription still in
            // place would have delivered a line.
            Thread.sleep(2500);
            idle();
            assertEquals(0, liveLines);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void historiesShowOneRowPerRecordAndANewBatchReplacesTheOld() throws Exception {
        MainActivity main = overviewOfBase01();
        View first = row(main, R.id.activity_main_list, 0);
        CasterRoverHistoryActivity rover = open(main,
                first.findViewById(R.id.layout_caster_rover_list_item_btn_history), CasterRoverHistoryActivity.class);
        int roverLog = R.id.activity_caster_rover_history_listview_log;
        waitFor("the rover log", () -> rows(rover, roverLog).getCount() == 2);
        View record = row(rover, roverLog, 1);
        assertEquals("2", text(record, R.id.layout_history_list_item_index));
        assertEquals("State 3", text(record, R.id.layout_history_list_item_state));
        assertEquals("2026-12-17 08:30:00", text(record, R.id.layout_history_list_item_time));
        // The line carries total|index|state|time. A batch with total 1 replaces the two old
        // records, and state 0 reads Offline.
        ClientUserManage.getInstance().parseLine("@GNSS,GET,CASTER.ROVER.LOG,OK,1|1|0|2026-12-17 09:00:00");
        assertEquals(1, rows(rover, roverLog).getCount());
        assertEquals("Offline", text(row(rover, roverLog, 0), R.id.layout_history_list_item_state));
        close(rover);

        CasterBaseHistoryActivity base = open(main,
                main.findViewById(R.id.activity_main_card_caster_base), CasterBaseHistoryActivity.class);
        int baseLog = R.id.activity_caster_base_history_listview_log;
        waitFor("the base log", () -> rows(base, baseLog).getCount() == 3);
        assertEquals("BASE01", text(base.getWindow().getDecorView(), R.id.activity_caster_base_history_text_id));
        assertEquals("Offline", text(row(base, baseLog, 1), R.id.layout_history_list_item_state));
        // The base log follows the same rule: a new batch of one replaces all three rows.
        ClientUserManage.getInstance().parseLine("@GNSS,GET,CASTER.BASE.LOG,OK,1|1|1|2026-12-17 09:00:00");
        assertEquals(1, rows(base, baseLog).getCount());
    }
}
