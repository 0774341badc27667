/*
 * Base TabActivity that gives tab screens a keep-screen-on window, a hidden title bar and
 * MobclickAgent resume and pause reporting. It also has id-based helpers for views, buttons and
 * EditText_new fields, which do nothing or return "" when the id is not in the current layout.
 */
package com.pellatec.base;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatec.base.custom.EditText_new;
import com.umeng.analytics.MobclickAgent;

public class GeoBaseTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This must run before content is added. Subclasses must call setContentView only after
        // super.onCreate returns, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with MobclickAgent.onResume in onResume. Overrides must call super so Umeng
        // sees both calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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

        // Any non-null view under this id that is not a Button makes the cast throw
        // ClassCastException.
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
            // Trimmed, so "  12 " returns "12". getEditTextString below keeps the spaces.
            strValue = temTextView.getText().toString().trim();
        }

        return strValue;
    }

    //提示语
    protected void makeTextString(int nStrSouce) {
        makeTextString(nStrSouce, 0);
    }

    protected void makeTextString(int nStrSouce, int gravity) {
        // nStrSouce must be a string resource id, or makeText throws Resources.NotFoundException.
        Toast toast = Toast.makeText(this, nStrSouce,Toast.LENGTH_SHORT);
        if (gravity != 0) {
            // Offsets are fixed at 0, so Gravity.TOP puts the toast flush at the top centre.
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    //设置editTxt的Txt
    protected void setEditTextText(int nViewId, String strValue) {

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
            strValue = temEditText.getText().toString();
        }

        return strValue;
    }

}
