package com.pellatec.base.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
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
        final ArrayList<String> values = new ArrayList<>(Arrays.asList("R001", "R002", "R003"));
        int deleted = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            itemViewlayoutID = R.layout.activity_common_view_data;
            super.onCreate(savedInstanceState);
            getHeadTextViews(findViewById(R.id.listHeaderTitle));
        }

        @Override
        protected ArrayList<TextView> getHeadTextViews(View view) {
            TextView cell = new TextView(this);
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

    @Test
    public void rowsScrollWithTheHeaderAndAreSelectedAndDeleted() {
        Table table = Robolectric.buildActivity(Table.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) table.findViewById(R.id.listViewData);
        View row = list.getChildAt(1);
        assertEquals("R002", ((TextView) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.horizontalScrollView1)).getChildAt(0)).getChildAt(0)).getText().toString());

        View header = table.findViewById(R.id.listHeaderTitle).findViewById(R.id.horizontalScrollView1);
        header.scrollTo(300, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.horizontalScrollView1).computeScroll();
        assertEquals(300, row.findViewById(R.id.horizontalScrollView1).getScrollX());

        table.onButtonDelete();
        assertEquals(table.getString(R.string.select_item_null), ShadowToast.getTextOfLatestToast());

        list.performItemClick(row, 1, 0);
        list.performItemClick(row, 1, 0);
        assertEquals(-1, table.getSelectedPosition());
        list.performItemClick(row, 1, 0);
        assertEquals(1, table.getSelectedPosition());
        table.onButtonDelete();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, table.deleted);
    }
}
