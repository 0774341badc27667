/*
 * Drives the base activity classes under Robolectric: each one checked keeps the screen on, the
 * fragment, list and tab bases have no title bar, and the two event bases stay registered on the
 * default EventBus from creation until destroy. The view helpers find views by id, return empty
 * text or do nothing when the id is absent, and differ in whether they trim text. The nested
 * screens are minimal subclasses; the event ones declare an onEvent because EventBus rejects a
 * subscriber without one.
 */
package com.pellatec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellatec.base.custom.EditText_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ScreenBasesTest {
    public static class EventScreen extends GeoEventBaseActivity {
        /**
         * The body is empty because only registration is checked.
         */
        public void onEvent(String event) {}
    }

    public static class FragmentScreen extends GeoBaseFragmentActivity {
        public void onEvent(String event) {}
    }

    public static class ListScreen extends GeoBaseListActivity {}

    public static class TabScreen extends GeoBaseTabActivity {}

    private static boolean keepsScreenOn(Activity activity) {
        // True when the window carries the flag that keeps the display on.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * The id lets the base helpers find the view once content is the activity's content view.
     */
    private static <T extends View> T add(Activity activity, LinearLayout content, T view, int id) {
        view.setId(id);
        content.addView(view);
        return view;
    }

    @Test
    public void baseHelpersSkipMissingIdsAndReadTrimmedText() {
        ActivityController<EventScreen> controller = Robolectric.buildActivity(EventScreen.class).setup();
        EventScreen screen = controller.get();
        assertTrue(keepsScreenOn(screen));
        assertTrue(EventBus.getDefault().isRegistered(screen));

        LinearLayout content = new LinearLayout(screen);
        // The test's layout replaces the activity's own, so ids 1 to 3 name the views added below.
        screen.setContentView(content);
        TextView text = add(screen, content, new TextView(screen), 1);
        ToggleButton toggle = add(screen, content, new ToggleButton(screen), 2);
        CheckBox check = add(screen, content, new CheckBox(screen), 3);
        // The spaces show that getTextViewString trims; id 99 names no view, so the get returns ""
        // and the set changes nothing without throwing.
        screen.setTextViewText(1, "  B01 ");
        assertEquals("B01", screen.getTextViewString(1));
        assertEquals("", screen.getTextViewString(99));
        screen.setTextViewText(99, "ignored");
        screen.setVisibility(1, View.GONE);
        screen.setEnabled(1, false);
        assertEquals(View.GONE, text.getVisibility());
        assertFalse(text.isEnabled());
        screen.setToggleButtonChecked(2, true);
        assertTrue(screen.getToggleButtonChecked(2) && toggle.isChecked());
        screen.setCheckBoxChecked(3, true);
        assertTrue(screen.getCheckBoxChecked(3) && check.isChecked());
        // makeTextString shows a toast with exactly the given text.
        screen.makeTextString("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Going through pause and stop to destroy runs onDestroy, which unregisters from EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void fragmentListAndTabBasesHaveNoTitleAndKeepTheScreenOn() {
        ActivityController<FragmentScreen> fragment = Robolectric.buildActivity(FragmentScreen.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(fragment.get()));
        fragment.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment.get()));

        ListScreen list = Robolectric.buildActivity(ListScreen.class).setup().get();
        TabScreen tab = Robolectric.buildActivity(TabScreen.class).setup().get();
        // The fragment screen is checked after destroy, so its window flags are still readable
        // then.
        for (Activity screen : new Activity[] {fragment.get(), list, tab}) {
            assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
            assertTrue(keepsScreenOn(screen));
        }

        LinearLayout content = new LinearLayout(list);
        // Like a ListActivity, the list base expects a ListView with the id android.R.id.list in
        // its content.
        add(list, content, new ListView(list), android.R.id.list);
        add(list, content, new EditText_new(list, null), 1);
        list.setContentView(content);
        list.setEditTextText(1, " 6000 ");
        // Unlike the text view helper, getEditTextString keeps the surrounding spaces.
        assertEquals(" 6000 ", list.getEditTextString(1));
        assertEquals("", list.getEditTextString(99));
    }
}
