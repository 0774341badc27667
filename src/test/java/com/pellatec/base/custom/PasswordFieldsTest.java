/*
 * Checks two password EditText subclasses under Robolectric. Both start as masked text-password
 * input. A tap on the right compound drawable shows the text and swaps the icon, and a second tap
 * masks it again and restores the icon. EditText_password_not_l also removes '|' and keeps at most
 * ten characters. tapEye gives a field a fixed 300 by 60 layout so its touch lands on the icon,
 * and assertEyeToggles taps twice, checking input type, transformation method and icon around each
 * tap.
 */
package com.pellatec.base.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordFieldsTest {

    /** Taps the eye icon at the right end of a field 300 pixels wide. */
    private static void tapEye(EditText field) {
        // Without measure and layout the field has no width, so no touch point could fall on the
        // right drawable.
        field.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 300, 60);
        long now = SystemClock.uptimeMillis();
        // Android draws the right compound drawable just inside the right padding, so four pixels
        // left of that padding is on any icon wider than four pixels. With padding 12 the tap is
        // at x 284, and y 30 is mid-height.
        float x = 300 - field.getPaddingRight() - 4;
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 30, 0));
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 30, 0));
    }

    private static void assertEyeToggles(EditText field) {
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The ConstantState stands for the image shown, so comparing it tells whether the icon
        // changed rather than whether a new Drawable object was set.
        Object masked = field.getCompoundDrawables()[2].getConstantState();
        tapEye(field);
        assertNull(field.getTransformationMethod());
        assertTrue(masked != field.getCompoundDrawables()[2].getConstantState());
        tapEye(field);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(masked, field.getCompoundDrawables()[2].getConstantState());
    }

    @Test
    public void theEyeIconTogglesMaskingOnBothFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText plain = new Edittext_password(activity);
        activity.setContentView(plain);
        assertEyeToggles(plain);
        EditText noBar = new EditText_password_not_l(activity);
        activity.setContentView(noBar);
        assertEyeToggles(noBar);
    }

    @Test
    public void theSecondFieldDropsBarsAndKeepsTenCharacters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText_password_not_l(activity);
        // Both bars are dropped wherever they stand, and the thirteen characters below are cut to
        // their first ten.
        field.setText("ab|cd|");
        assertEquals("abcd", field.getText().toString());
        field.setText("0123456789ABC");
        assertEquals("0123456789", field.getText().toString());
    }
}
