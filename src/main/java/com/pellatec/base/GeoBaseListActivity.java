/*
 * Base ListActivity that keeps the screen on, hides the title bar and reports resume and pause to
 * MobclickAgent. It also offers id-based helpers for views, buttons, toggles and EditText_new
 * fields, and each one does nothing, or returns "" or false, when the id is not in the current
 * layout.
 */
package com.pellatec.base;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pellatec.base.custom.EditText_new;
import com.umeng.analytics.MobclickAgent;

public class GeoBaseListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This must run before content is added. A subclass may call setContentView only after
        // super.onCreate returns, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with MobclickAgent.onResume in onResume. Overrides of either method must call
        // super to keep the pair intact.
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

    //设置隐藏和显示
    protected void setVisibility(int nViewId, int nVisibility) {

        View temView = this.findViewById(nViewId);
        if (temView != null) {
            temView.setVisibility(nVisibility);
        }

    }

    //设置是否可用
    protected void setEnabled(int nViewId, boolean nEnabled) {

        View temView = this.findViewById(nViewId);
        if (temView != null) {
            temView.setEnabled(nEnabled);
        }

    }

    //单独设置btnClickable的接口
    protected void setButtonClickable(int nButtonViewId, boolean bClickable) {

        // Any non-null view under this id that is not a Button throws ClassCastException at the
        // cast.
        Button temButton = (Button)this.findViewById(nButtonViewId);
        if (temButton != null) {
            temButton.setClickable(bClickable);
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

        String strValue = "";
        TextView temTextView = (TextView)this.findViewById(nViewId);
        if (temTextView != null) {
            // Trimmed, so "  12 " returns "12". A missing view returns "".
            strValue = temTextView.getText().toString().trim();
        }

        return strValue;
    }

    //提示语
    protected void makeTextString(int nStrSouce) {
        makeTextString(nStrSouce, 0);
    }

    protected void makeTextString(int nStrSouce, int gravity) {
        // nStrSouce must name a string resource, or makeText throws Resources.NotFoundException.
        // Gravity 0 keeps the default position.
        Toast toast = Toast.makeText(this, nStrSouce, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    //设置editTxt的Txt
    protected void setEditTextText(int nViewId, String strValue) {

        // The view under nViewId must be an EditText_new, or the cast throws ClassCastException.
        EditText_new temTextView = (EditText_new)this.findViewById(nViewId);
        if (temTextView != null) {
            temTextView.setText(strValue);
        }

    }

    //获取EditTxt
    protected String getEditTextString(int nViewId) {

        String strValue = "";
        EditText_new temEditText = (EditText_new)this.findViewById(nViewId);
        if (temEditText != null) {
            // Unlike getTextViewString, this keeps leading and trailing spaces, so " 12 " comes
            // back unchanged.
            strValue = temEditText.getText().toString();
        }

        return strValue;
    }

    //设置ToggleButton的Checked
    protected void setToggleButtonChecked(int nViewId, Boolean bOnORFall) {

        ToggleButton temToggleButton = (ToggleButton)this.findViewById(nViewId);
        if (temToggleButton != null) {
            // A null Boolean throws NullPointerException here when unboxed for setChecked.
            temToggleButton.setChecked(bOnORFall);
        }

    }

    //获取toggle button的状态
    protected Boolean getToggleButtonChecked(int nViewId) {
        // A missing view returns false, the same as an unchecked toggle.
        Boolean bRes = false;
        ToggleButton temToggleButton = (ToggleButton)this.findViewById(nViewId);
        if (temToggleButton != null) {
            bRes = temToggleButton.isChecked();
        }
        return bRes;
    }
}
