/*
 * Base AppCompatActivity that keeps the screen on, reports each resume and pause to Umeng's
 * MobclickAgent, and offers protected helpers that find a view by id and then read or change it.
 * Every helper checks the lookup for null, so an id that is not in the current layout is skipped
 * silently or yields a default value. A view of the wrong type under an id makes the helper's cast
 * throw ClassCastException.
 */
package com.pellatec.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;

public class GeoBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible. It needs
        // no wake-lock permission and ends when the window goes away.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng measures page time between this call and MobclickAgent.onResume, so a subclass
        // that overrides onPause or onResume must still call super to keep the pair intact.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //设置点击事件
    protected void initClickListener(int nViewId, View.OnClickListener listener) {

        // findViewById searches the current content view. A null result, as for an id not in this
        // layout, leaves the listener unset and raises no error.
        View temView = findViewById(nViewId);
        if (temView != null) {
            temView.setOnClickListener(listener);
        }

    }

    //设置隐藏和显示
    protected void setVisibility(int nViewId, int nVisibility) {

        View temView = findViewById(nViewId);
        if (temView != null) {
            temView.setVisibility(nVisibility);
        }

    }

    //设置是否可用
    protected void setEnabled(int nViewId, boolean nEnabled) {

        View temView = findViewById(nViewId);
        if (temView != null) {
            temView.setEnabled(nEnabled);
        }

    }

    //单独设置btnClickable的接口
    protected void setButtonClickable(int nButtonViewId, boolean bClickable) {

        // The cast requires a Button or a subclass under this id. Any other non-null view throws
        // ClassCastException before the null check is reached.
        Button temButton = (Button)this.findViewById(nButtonViewId);
        if (temButton != null) {
            temButton.setClickable(bClickable);
        }

    }


    //设置btn点击事件
    protected void setButtonOnClickListener(int nButtonViewId, View.OnClickListener listener) {

        Button temButton = (Button)this.findViewById(nButtonViewId);
        if (temButton != null) {
            temButton.setOnClickListener(listener);
        }

    }

    //设置btn的Txt颜色
    protected void setButtonTextColor(int nButtonViewId, int colorResource) {

        Button temButton = (Button)this.findViewById(nButtonViewId);
        if (temButton != null) {
            temButton.setTextColor(colorResource);
        }

    }

    //设置Txt
    protected void setTextViewText(int nViewId, String strValue) {

        TextView temTextView = (TextView)this.findViewById(nViewId);
        if (temTextView != null) {
            temTextView.setText(strValue);
        }

    }

    //获取Txt
    protected String getTextViewString(int nViewId) {

        // A missing view also returns "", so callers cannot tell it from a blank field. Found text
        // is trimmed, so "  12 " comes back as "12".
        String strValue = "";
        TextView temTextView = (TextView)this.findViewById(nViewId);
        if (temTextView != null) {
            strValue = temTextView.getText().toString().trim();
        }

        return strValue;
    }

    //提示语
    protected void makeTextString(int nStrSouce) {
        // Passing gravity 0 tells the two-argument overload to leave the toast at its default
        // position.
        makeTextString(nStrSouce, 0);
    }

    protected void makeTextString(int nStrSouce, int gravity) {
        // nStrSouce is a string resource id. An id with no such resource makes makeText throw
        // Resources.NotFoundException.
        Toast toast = Toast.makeText(this, nStrSouce, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            // Offsets are fixed at 0, so Gravity.CENTER places the toast exactly in the middle.
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    protected void makeTextString(String strStrSouce) {
        makeTextString(strStrSouce, 0);
    }

    protected void makeTextString(String strStrSouce, int gravity) {
        Toast toast = Toast.makeText(this, strStrSouce, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    //设置ToggleButton的Checked
    protected void setToggleButtonChecked(int nViewId, Boolean bOnORFall) {

        ToggleButton temToggleButton = (ToggleButton)this.findViewById(nViewId);
        if (temToggleButton != null) {
            // setChecked takes a primitive boolean, so a null Boolean throws NullPointerException
            // here whenever the view exists.
            temToggleButton.setChecked(bOnORFall);
        }

    }

    //获取toggle button的状态
    protected Boolean getToggleButtonChecked(int nViewId) {
        // A missing view returns false, the same as an unchecked one.
        Boolean bRes = false;
        ToggleButton temToggleButton = (ToggleButton)this.findViewById(nViewId);
        if (temToggleButton != null) {
            bRes = temToggleButton.isChecked();
        }
        return bRes;
    }

    //获取checkbox的状态
    protected Boolean getCheckBoxChecked(int nViewId) {
        Boolean bRes = false;
        CheckBox temCheckBox = (CheckBox) this.findViewById(nViewId);
        if (temCheckBox != null) {
            bRes = temCheckBox.isChecked();
        }
        return bRes;
    }

    //设置checkbox的状态
    protected void setCheckBoxChecked(int nViewId, Boolean bOnORFall) {

        CheckBox temToggleButton = (CheckBox)this.findViewById(nViewId);
        if (temToggleButton != null) {
            temToggleButton.setChecked(bOnORFall);
        }

    }

}
