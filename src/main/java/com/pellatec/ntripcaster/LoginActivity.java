/*
 * Login screen that collects a server IP, port and caster base id, checks them, and hands them to
 * the ClientUserManage singleton to log in. The fields are prefilled from the private "login"
 * preferences and saved back there. Connect and login outcomes arrive as EventBus events; a
 * failure shows a message, while a successful login saves the fields again, opens MainActivity and
 * closes this screen.
 */
package com.pellatec.ntripcaster;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pellatec.base.AppFinalUtil;
import com.pellatec.base.GeoEventBaseActivity;
import com.pellatec.clientmanage.ClientUserManage;
import com.pellatec.common.CParseString;
import com.pellatec.network.NetworkEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoginActivity extends GeoEventBaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set, so the app name and version in AppFinalUtil are filled
        // from the start.
        initializeApp( this );

        setContentView(R.layout.activity_login);
        setStatusBarTransparent();

        findViewById(R.id.activity_login_btn_login).setOnClickListener(this);
        findViewById(R.id.activity_login_btn_cancel).setOnClickListener(this);
        // The defaults apply only while nothing has been saved under that key yet.
        setTextViewText(R.id.activity_login_edit_ip, getDefaultDatas(FLAG_IP,    "0.0.0.0") );
        setTextViewText(R.id.activity_login_edit_port, getDefaultDatas(FLAG_PORT,"6000" ) );
        setTextViewText(R.id.activity_login_edit_caster_base_id, getDefaultDatas(FLAG_ID,  "" ) );
    }

    /**
     * Also guarded at run time, so older devices skip the body and keep their normal status bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarTransparent() {
        // 让应用的内容占用系统状态栏的空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 获取系统的Window对象
            Window window = getWindow();
            // 改变整个界面的布局，跑到状态栏里面去
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);// 将状态栏设置成透明色
        }
    }

    /**
     * Keys under which each login field is stored in the "login" preferences file.
     */
    private String FLAG_IP = "ip";
    private String FLAG_PORT = "port";
    private String FLAG_ID = "id";
    private String FLAG_PASSWORD = "password";

    /**
     * If the package lookup throws NameNotFoundException it is ignored and strAppVersion keeps
     * whatever value it already had.
     */
    public static void initializeApp(Context app) {

        AppFinalUtil.strAppName = "Ntrip_Caster";

        final PackageManager packageManager = app.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
            AppFinalUtil.strAppVersion = packageInfo.versionName;
        } catch ( PackageManager.NameNotFoundException e) {
        }
    }

    //----------------------------------------------------------------------------------------------
    private void saveDefaultDatas(String Data, String Flag){
        SharedPreferences preferences=getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Flag, Data);
        // commit writes synchronously on the calling thread; each call stores a single key.
        editor.commit();
    }

    //----------------------------------------------------------------------------------------------
    private String getDefaultDatas(String Flag, String defalutValue ){
        SharedPreferences preferences=getSharedPreferences("login",MODE_PRIVATE);
        String strDefaultIpInfo = preferences.getString(Flag, defalutValue );

        return strDefaultIpInfo;
    }

    //----------------------------------------------------------------------------------------------
    public void onEventMainThread( NetworkEvent.NetworkConnectResultStatus resultStatus) {
        // Only failure is reported here; nothing is shown on a successful connect.
        if( !resultStatus.getIsConnectSuccess() ){
            makeTextString( R.string.error_connect_fail );
        }
    }

    //----------------------------------------------------------------------------------------------
    public void onEventMainThread( NetworkEvent.ServerLoginResultStatus resultStatus) {

        // On success the current field values are saved again before leaving, so the stored values
        // match the ones that logged in.
        if( !resultStatus.getIsLoginSuccess() ){
            makeTextString( R.string.error_login_fail );
        }else{
            // 保存 ip 地址以及 账户 空间数据
            saveDefaultDatas(getTextViewString(R.id.activity_login_edit_ip),   FLAG_IP);
            saveDefaultDatas(getTextViewString(R.id.activity_login_edit_port),   FLAG_PORT);
            saveDefaultDatas(getTextViewString(R.id.activity_login_edit_caster_base_id), FLAG_ID);

            startClientManageActivity();
        }
    }

    //----------------------------------------------------------------------------------------------
    public void startClientManageActivity(){
        // Opens the rover list screen, reports a "User" analytics event carrying the caster base
        // id, and finishes so Back from MainActivity does not return here.
        Intent mainIntent = new Intent( this, MainActivity.class );
        startActivity(mainIntent);

        HashMap<String,String> map = new HashMap<>();
        map.put("UserId", ClientUserManage.getInstance().getCasterBaseId() );
        MobclickAgent.onEvent(  this, "User", map);

        this.finish();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_login_btn_login:{
                onButtonLogin();
                break;
            }

            case R.id.activity_login_btn_cancel:{
                System.exit(0);
                this.finish();
                break;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    private void onButtonLogin(){

        // Checks run in order, network, then IP format, then port, and each failure shows a
        // message and returns before login is called.
        if( !isNetworkAvailable() ){
            makeTextString(getString(R.string.activity_login_error_network));
            return;
        }

        String strIp = getTextViewString(R.id.activity_login_edit_ip);
        if( !isIpFormat(strIp) ){
            makeTextString(getString(R.string.activity_login_error_ip));
            return;
        }else{
            ClientUserManage.getInstance().setIp(getTextViewString(R.id.activity_login_edit_ip));
        }

        int nPort;
        try {
            // Integer.valueOf throws on empty or non-numeric text such as "60a0", which the catch
            // turns into the port error message; the port reaches ClientUserManage only after a
            // successful parse.
            nPort = Integer.valueOf(getTextViewString(R.id.activity_login_edit_port));
            ClientUserManage.getInstance().setPort( nPort );
        }catch (Exception e){
            makeTextString(getString(R.string.activity_login_error_port));
            return;
        }

        // The password is always passed empty.
        String strPassword = "";
        String strCasterBaseId = getTextViewString(R.id.activity_login_edit_caster_base_id);
        // The fields below are saved as soon as login returns, without waiting for any result, so
        // values that later fail to log in are still prefilled next time.
        ClientUserManage.getInstance().login(strCasterBaseId,strPassword);

        // 保存当前  ip 地址以及 账户 空间数据
        saveDefaultDatas(getTextViewString(R.id.activity_login_edit_ip),   FLAG_IP);
        saveDefaultDatas(getTextViewString(R.id.activity_login_edit_port),   FLAG_PORT);
        saveDefaultDatas(getTextViewString(R.id.activity_login_edit_caster_base_id),   FLAG_ID);

    }

    //----------------------------------------------------------------------------------------------
    private boolean isNetworkAvailable() {
        // No connectivity service counts as no network.
        ConnectivityManager connectivityManager  = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active network that reports itself connected through both the isConnected
        // flag and the CONNECTED state.
        return (activeNetworkInfo != null &&
                activeNetworkInfo.isConnected() &&
                (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED));
    }

    //----------------------------------------------------------------------------------------------
    private boolean isIpFormat( String strIp ){
        // The pattern demands exactly four dot-separated runs of digits, so "10.0.0" or "a.b.c.d"
        // fail here before any parsing.
        if( !strIp.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") )
            return false;

        CParseString cp = new CParseString();
        cp.split(strIp, "\\.");
        try {
            for( int i = 0;i < 4; i++ ){
                if( Integer.valueOf(cp.getValueString(i)) > 255 ){
                    return false;
                }
            }
        }catch (NumberFormatException e){
            return false;
        }

        return true;
    }
}
