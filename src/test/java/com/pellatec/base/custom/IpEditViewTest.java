/*
 * Exercises IpEditView, four address fields and a port field with a pop-up list of saved entries.
 * The first test types into the fields and checks that a dot or a three-digit octet moves focus on
 * and that values over the limit lose their last digit. The others save entries as ip:port:note
 * text, open the pop-up by changing the first field, and select or delete entries through the
 * views the list adapter builds.
 */
package com.pellatec.base.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatec.ntripcaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpEditViewTest {

    private static EditText field(IpEditView view, int id) {
        return (EditText) view.findViewById(id);
    }

    private static PopupWindow popup(IpEditView view) {
        try {
            // The pop-up is private, so it is read by reflection to see whether it shows and what
            // its list holds.
            java.lang.reflect.Field popup = IpEditView.class.getDeclaredField("mPopupWindow");
            popup.setAccessible(true);
            return (PopupWindow) popup.get(view);
        } catch (ReflectiveOperationException e) {
            // If the field can't be read, the test fails at once rather than work with null.
            throw new AssertionError(e);
        }
    }

    @Test
    public void typingMovesOnAndClampsValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpEditView view = new IpEditView(activity);
        activity.setContentView(view);
        EditText ip1 = field(view, R.id.view_ip_edit_ip1);
        // Focus starts in the first field so its move to the second can be seen.
        ip1.requestFocus();
        // A typed dot ends the octet: it is dropped from the text and focus moves to ip2.
        ip1.setText("19.");
        assertEquals("19", ip1.getText().toString());
        assertTrue(field(view, R.id.view_ip_edit_ip2).hasFocus());
        // 300 is over 255, so the last digit is dropped, leaving 30.
        field(view, R.id.view_ip_edit_ip2).setText("300");
        assertEquals("30", field(view, R.id.view_ip_edit_ip2).getText().toString());
        // A full three-digit octet moves focus on without a dot.
        field(view, R.id.view_ip_edit_ip3).setText("255");
        assertTrue(field(view, R.id.view_ip_edit_ip4).hasFocus());
        // 70000 is over the largest port, 65535, so it is cut to 7000.
        field(view, R.id.view_ip_edit_port).setText("70000");
        assertEquals("7000", field(view, R.id.view_ip_edit_port).getText().toString());
        // The fourth field was never typed into and reads as 0.
        assertEquals("19.30.255.0:7000", view.getIpPortString());
    }

    @Test
    public void aSavedEntryIsOfferedSelectedAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpEditView view = new IpEditView(activity);
        view.setId(7);
        activity.setContentView(view);
        // A note after the second colon is accepted; saveIpHistoryString then stores the entry the
        // fields now hold.
        assertTrue(view.setIpInfoString("192.168.1.20:6000:office"));
        view.saveIpHistoryString();
        // Only three octets, or no port, and the text is rejected.
        assertFalse(view.setIpInfoString("192.168.1:6000"));
        assertFalse(view.setIpInfoString("192.168.1.20"));

        // Changing the first field's text shows the pop-up of saved entries.
        field(view, R.id.view_ip_edit_ip1).setText("10");
        field(view, R.id.view_ip_edit_ip1).setText("1");
        PopupWindow popup = popup(view);
        assertTrue(popup.isShowing());
        ListView history = (ListView) popup.getContentView().findViewById(R.id.list_ip_history);
        assertEquals(1, history.getAdapter().getCount());
        View entry = history.getAdapter().getView(0, null, history);
        // The row shows the address and port without the note; selecting it fills the fields and
        // the note from the saved text.
        assertEquals("192.168.1.20:6000", ((TextView) entry.findViewById(R.id.layout_list_ip_history_text_ip)).getText().toString());
        entry.findViewById(R.id.layout_list_ip_history_btn_select).performClick();
        assertEquals("192.168.1.20:6000:office", view.getIpPortNoteString());

        // displayPopwindow(true) opens the pop-up again without typing.
        view.displayPopwindow(true);
        popup = popup(view);
        history = (ListView) popup.getContentView().findViewById(R.id.list_ip_history);
        history.getAdapter().getView(0, null, history).findViewById(R.id.layout_list_ip_history_btn_delete).performClick();
        // The pop-up closes once the main looper runs the work the delete posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        field(view, R.id.view_ip_edit_ip1).setText("");
        popup = popup(view);
        // The one saved entry is gone, so the list is empty.
        assertEquals(0, ((ListView) popup.getContentView().findViewById(R.id.list_ip_history)).getAdapter().getCount());
    }

    @Test
    public void deletingAnEntryKeepsALongerOneEndingTheSame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpEditView view = new IpEditView(activity);
        view.setId(8);
        activity.setContentView(view);
        for (String entry : new String[] {"110.20.30.40:2101:", "10.20.30.40:2101:"}) {
            assertTrue(view.setIpInfoString(entry));
            view.saveIpHistoryString();
        }
        field(view, R.id.view_ip_edit_ip1).setText("1");
        ListView history = (ListView) popup(view).getContentView().findViewById(R.id.list_ip_history);
        assertEquals(2, history.getAdapter().getCount());
        // The entries are found by their shown text, so the test does not depend on the adapter's
        // order.
        for (int i = 0; i < 2; i++) {
            View entry = history.getAdapter().getView(i, null, history);
            if (((TextView) entry.findViewById(R.id.layout_list_ip_history_text_ip)).getText().toString().equals("10.20.30.40:2101")) {
                entry.findViewById(R.id.layout_list_ip_history_btn_delete).performClick();
                break;
            }
        }
        // The same adapter now holds one row: the delete removed only the exact entry and kept the
        // longer one ending the same way.
        assertEquals(1, history.getAdapter().getCount());
        View left = history.getAdapter().getView(0, null, history);
        assertEquals("110.20.30.40:2101", ((TextView) left.findViewById(R.id.layout_list_ip_history_text_ip)).getText().toString());
    }
}
