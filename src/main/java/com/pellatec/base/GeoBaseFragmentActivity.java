/*
 * Base FragmentActivity that keeps the screen on and hides the title bar. It stays subscribed to
 * the default EventBus from onCreate to onDestroy, reports resume and pause to MobclickAgent, and
 * offers id-based view helpers that do nothing or return "" when the id is missing.
 */
package com.pellatec.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class GeoBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature must run before any content is added. Subclasses must therefore
        // call setContentView only after this super.onCreate returns, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // EventBus 2 rejects a subscriber that declares no onEvent method, so every subclass needs
        // at least one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping, and delivering events
        // to, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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

    //设置Txt
    protected void setTextViewText(int nViewId, String strValue) {

        TextView temTextView = (TextView)this.findViewById(nViewId);
        if (temTextView != null) {
            temTextView.setText(strValue);
        }

    }

    //获取Txt
    protected String getTextViewString(int nViewId) {
        String strRes = "";
        TextView temTextView = (TextView)this.findViewById(nViewId);
        if (temTextView != null) {
            strRes = temTextView.getText().toString().trim();
        }
        return strRes;
    }

    //设置btn文字
    protected void setButtonText(int nViewId, int nValue) {

        Button temView = (Button)this.findViewById(nViewId);
        if (temView != null) {
            // nValue is a string resource id, passed to the setText(int) overload.
            temView.setText(nValue);
        }

    }

    //获取btn文字
    protected String getButtonText(int nViewId) {
        String strRes = "";
        Button temView = (Button)this.findViewById(nViewId);
        if (temView != null) {
            // Unlike getTextViewString, button text comes back untrimmed.
            strRes = temView.getText().toString();
        }
        return strRes;
    }

    //提示语
    protected void makeTextString(int nStrSouce) {
        makeTextString(nStrSouce, 0);
    }

    protected void makeTextString(int nStrSouce, int gravity) {
        Toast toast = Toast.makeText(this, nStrSouce, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

}
