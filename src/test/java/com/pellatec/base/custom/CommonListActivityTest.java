/*
 * Checks that CommonListActivity keeps its header and every row at one horizontal scroll offset,
 * using real touch events under Robolectric. Table supplies one-cell rows from a list of strings
 * and records the position passed to deleteItem. The test drags the header, then a row, then adds
 * 36 rows, each time comparing every visible row's offset with the header's; it then taps rows to
 * select and deselect and runs delete without and with a selection.
 */
package com.pellatec.base.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatec.ntripcaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonListActivityTest {

    /** A table of one wide column; its rows reuse the screen's layout, whose scroll view they need. */
    public static class Table extends CommonListActivity {
        /**
         * The test adds rows here later and then calls updateDataList.
         */
        final ArrayList<String> values = new ArrayList<>(Arrays.asList("R001", "R002", "R003", "R004"));
        /**
         * Stays -1 until the confirm dialog's delete reaches deleteItem.
         */
        int deleted = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Rows are built from the screen's own layout, which holds horizontalScrollView1; the
            // id is set before super.onCreate runs.
            itemViewlayoutID = R.layout.activity_common_view_data;
            super.onCreate(savedInstanceState);
            // Called on the header so it gets the same wide cell as each row and can scroll like
            // them.
            getHeadTextViews(findViewById(R.id.listHeaderTitle));
        }

        @Override
        protected ArrayList<TextView> getHeadTextViews(View view) {
            TextView cell = new TextView(this);
            // At 2000 pixels the cell is wider than the screen, leaving the scroll views room to
            // move.
            cell.setWidth(2000);
            ((ViewGroup) ((ViewGroup) view.findViewById(R.id.horizontalScrollView1)).getChildAt(0)).addView(cell);
            return new ArrayList<>(Arrays.asList(cell));
        }

        @Override
        protected int getDataSize() { return values.size(); }

        @Override
        protected ArrayList<String> getDataByIndex(int index) { return new ArrayList<>(Arrays.asList(values.get(index))); }

        @Override
        protected void deleteItem(int position) { deleted = position; }
    }

    private static void touch(View target, int action, float x, float y) {
        // A single-pointer event at (x, y) in the target's coordinates; it is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A sideways drag of 250 pixels, from right to left, at height y of the target. */
    private static void drag(View target, float y) {
        touch(target, MotionEvent.ACTION_DOWN, 300, y);
        // After the down at 300, moves in 50-pixel steps to 50, a leftward drag that should raise
        // the scroll offset.
        for (int x = 250; x >= 50; x -= 50) touch(target, MotionEvent.ACTION_MOVE, x, y);
        touch(target, MotionEvent.ACTION_UP, 50, y);
        // Advancing the main looper one second runs pending scroll and fling work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View list, View row) {
        // The tap lands at x 50 on the row's vertical centre, sent through the list so it picks
        // the row.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 50, y);
        touch(list, MotionEvent.ACTION_UP, 50, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Every row's scroll offset must follow the header's. */
    private static void assertScrolledTogether(View header, ListView list) {
        // Without this, rows and header all at zero would also pass.
        assertTrue(header.getScrollX() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View rowScroll = list.getChildAt(i).findViewById(R.id.horizontalScrollView1);
            // Applies the scroller's current position so getScrollX reflects any fling still in
            // progress.
            rowScroll.computeScroll();
            assertEquals("row " + i, header.getScrollX(), rowScroll.getScrollX());
        }
    }

    @Test
    public void rowsScrollWithTheHeaderAndAreSelectedAndDeleted() {
        Table table = Robolectric.buildActivity(Table.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) table.findViewById(R.id.listViewData);
        // Four values give four row views.
        assertEquals(4, list.getChildCount());
        View row = list.getChildAt(1);
        // The value sits in the first cell of the first child inside the row's scroll view.
        assertEquals("R002", ((TextView) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.horizontalScrollView1)).getChildAt(0)).getChildAt(0)).getText().toString());

        table.onButtonDelete();
        // With nothing selected, delete only shows this toast and opens no dialog.
        assertEquals(table.getString(R.string.select_item_null), ShadowToast.getTextOfLatestToast());

        View headerRow = table.findViewById(R.id.listHeaderTitle);
        View header = headerRow.findViewById(R.id.horizontalScrollView1);
        drag(headerRow, headerRow.getHeight() / 2f);
        assertScrolledTogether(header, list);
        int afterHeaderDrag = header.getScrollX();
        // A drag on a row, sent through the list, must still move the header, since the row's
        // scroll view takes no touch itself.
        drag(list, row.getTop() + row.getHeight() / 2f);
        assertTrue(header.getScrollX() > afterHeaderDrag);
        assertScrolledTogether(header, list);
        // Rows inflated after the header scrolled start where the header is.
        for (int i = 5; i <= 40; i++) table.values.add(String.format("R%03d", i));
        table.updateDataList();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > 4);
        assertScrolledTogether(header, list);

        // Tapping one row twice selects it, then clears the selection, which reads as -1.
        tap(list, list.getChildAt(2));
        assertEquals(2, table.getSelectedPosition());
        tap(list, list.getChildAt(2));
        assertEquals(-1, table.getSelectedPosition());
        // row is the view taken earlier at index 1, so this selects position 1.
        tap(list, row);
        assertEquals(1, table.getSelectedPosition());
        table.onButtonDelete();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Confirming passes the selected position, 1, to deleteItem.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, table.deleted);
    }
}
