/*
 * Main screen after login: shows the caster base id and state and a searchable list of rovers. On
 * creation it asks ClientUserManage for the base state and the rover list; the handlers below
 * react to the matching result events, and successful list or state-change events reload the rows
 * from CasterRoverListManage, filtered by the search text. Row buttons open rover detail or
 * history screens, the base card opens base history, and leaving through finish disconnects and
 * ends the process.
 */
package com.pellatec.ntripcaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatec.base.AppFinalUtil;
import com.pellatec.base.GeoEventBaseActivity;
import com.pellatec.casterbase.CasterBaseEvent;
import com.pellatec.casterbase.CasterBaseHistoryActivity;
import com.pellatec.casterbase.CasterBaseInfo;
import com.pellatec.casterrover.CasterRoverDetailActivity;
import com.pellatec.casterrover.CasterRoverEvent;
import com.pellatec.casterrover.CasterRoverHistoryActivity;
import com.pellatec.casterrover.CasterRoverInfo;
import com.pellatec.casterrover.CasterRoverListManage;
import com.pellatec.clientmanage.ClientUserManage;
import com.pellatec.common.CParseString;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends GeoEventBaseActivity implements
        View.OnClickListener,
        CasterRoverListAdapter.CasterRoverCallback{

    /**
     * Shared with the adapter by reference, so it must be changed in place rather than replaced.
     */
    private List<CasterRoverInfo> mListInfo = new ArrayList<>();
    private CasterRoverListAdapter mListViewAdapter;

    /**
     * Counts onScroll callbacks since the last scroll-state change. Starting at 10 means the very
     * first onScroll already reaches the threshold, since 10 plus 1 is 11.
     */
    private int mCountScrollMax = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_main );
        // Stored in AppFinalUtil so code outside this activity can reach the main screen.
        AppFinalUtil.activityAppMain = this;

        initToolbar();

        findViewById( R.id.activity_main_card_caster_base ).setOnClickListener( this );

        initCasterRoverListView();
        initEdieTextSearch();

        // Runs after the list and search box exist, since the result handlers refill the adapter
        // and read the search text.
        getDatas();
    }

    private void makeSomeTestDatas(){

        String strBaseState = "@GNSS,GET,CASTER.BASE.STATE,OK,1|2017-02-01 12:12:12";
        ClientUserManage.getInstance().parseLine( strBaseState );

        String strData = "@GNSS,GET,CASTER.ROVER.LIST,OK,id-1:1:|id-2:2:|id-3:3:|id-4:0:|id-5:1:";
        ClientUserManage.getInstance().parseLine( strData );

        String strData2 = "@GNSS,SET,CASTER.ROVER.STATE,OK,id-5|0|2017-03-07 12:00:00";
        ClientUserManage.getInstance().parseLine( strData2 );
    }

    private void initToolbar(){
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);
    }

    //----------------------------------------------------------------------------------------------
    private void initCasterRoverListView(){
        ListView roverList = (ListView)findViewById(R.id.activity_main_list);
        mListViewAdapter = new CasterRoverListAdapter( MainActivity.this, mListInfo );
        roverList.setAdapter( mListViewAdapter );

        roverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the selected row again clears the selection; tapping any other row
                // selects it.
                if (i == mListViewAdapter.getSelectedPosition()) {
                    mListViewAdapter.setSelectedPosition(-1);
                } else {
                    mListViewAdapter.setSelectedPosition(i);
                }
                mListViewAdapter.notifyDataSetInvalidated();
            }
        });

        roverList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state restarts the count.
                mCountScrollMax = 0;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                mCountScrollMax++;
                // After ten onScroll callbacks without a state change, any selection is cleared
                // and the rows redrawn, then counting starts over; with nothing selected, no
                // redraw happens.
                if ( mCountScrollMax >= 10 ) {
                    if( mListViewAdapter.getSelectedPosition() != -1 ) {
                        mListViewAdapter.setSelectedPosition(-1);
                        mListViewAdapter.notifyDataSetChanged();
                    }
                    mCountScrollMax = 0;
                }
            }
        });

    }

    //----------------------------------------------------------------------------------------------
    private void initEdieTextSearch(){
        EditText editSearch = (EditText)findViewById( R.id.activity_main_edit_search );
        editSearch.clearFocus();
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters the list with the new search text.
                getRoverListFromManage();
            }
        });
    }

    private void getDatas(){

        // The name shown is the base id kept by ClientUserManage; the rows stay empty until
        // getRoverListFromManage runs from one of the handlers below.
        String strBaseId = ClientUserManage.getInstance().getCasterBaseId();
        setTextViewText( R.id.activity_main_text_caster_base_name, strBaseId );

        ClientUserManage.getInstance().getCasterBaseState( strBaseId );

        ClientUserManage.getInstance().getCasterRoverList();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the rows on returning to this screen, such as back from a detail or history
        // screen.
        getRoverListFromManage();
    }

    //----------------------------------------------------------------------------------------------
    public void onEventMainThread( CasterBaseEvent.GetCasterBaseStateResultStatus resultStatus) {
        log("-----onEventMainThread-----GetCasterBaseStateResultStatus");
        if( resultStatus.isSucceed() ){
            CParseString cp = new CParseString();
            // The detail is split on '|' and only its first field is used: "0" shows gray, any
            // other value green, with the label from CasterBaseInfo.getCasterBaseState.
            cp.split( resultStatus.getDetail(), "\\|");
            String strState = cp.getValueString( 0 );
            TextView textState = (TextView)findViewById( R.id.activity_main_text_caster_base_state );
            if( strState.equals( "0" ) ){
                textState.setTextColor( Color.GRAY );
            }else{
                textState.setTextColor( Color.GREEN );
            }
            textState.setText(CasterBaseInfo.getCasterBaseState( strState ));
        }
    }

    //----------------------------------------------------------------------------------------------
    public void onEventMainThread( CasterRoverEvent.GetCasterRoverListResultStatus resultStatus) {
        if( resultStatus.isSucceed() ){
            getRoverListFromManage();
        }else{
            // A failed list request shows a toast only for detail "11"; other failures leave the
            // list unchanged without a message.
            if( resultStatus.getDetail().equals("11")){
                Toast.makeText(MainActivity.this, R.string.activity_main_toast_get_rover_list_error, Toast.LENGTH_SHORT ).show();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    public void onEventMainThread( CasterRoverEvent.CasterRoverStateChangeResultStatus resultStatus) {
        if( resultStatus.isSucceed() ){
            getRoverListFromManage();
        }
    }

    //----------------------------------------------------------------------------------------------
    private void getRoverListFromManage(){
        // Empties and refills the same list object the adapter holds, keyed by the search box
        // text, notifying the adapter after each step.
        mListInfo.clear();
        mListViewAdapter.notifyDataSetChanged();

        String strKey = getTextViewString(R.id.activity_main_edit_search);
        mListInfo.addAll( CasterRoverListManage.getInstance().getListByKey(strKey) );
        mListViewAdapter.notifyDataSetChanged();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onCasterRoverDetail(String id) {
        // The rover id from the row's button tag travels as the "rover_id" extra; the history
        // screen below uses the same key.
        Intent intent = new Intent( this, CasterRoverDetailActivity.class );
        intent.putExtra("rover_id", id );
        startActivity( intent );
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onCasterRoverHistory(String id) {
        Intent intent = new Intent( this, CasterRoverHistoryActivity.class );
        intent.putExtra("rover_id", id );
        startActivity( intent );
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event opens the confirm dialog, so holding the key does not
        // stack dialogs; returning true stops the default back handling from closing the screen,
        // and confirming calls the overridden finish.
        if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0 )
        {
            new AlertDialog.Builder(MainActivity.this )
                    .setTitle(R.string.activity_main_dialog_exit_title)
                    .setMessage(R.string.activity_main_dialog_exit_msg)
                    .setPositiveButton(R.string.activity_main_dialog_exit_btn_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            }).setNegativeButton(R.string.activity_main_dialog_exit_btn_cancel, null ).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Disconnects before finishing, then System.exit ends the whole process, so any other
        // activity left on the back stack goes with it.
        ClientUserManage.getInstance().disConnect();
        super.finish();
        System.exit(0);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_main_card_caster_base:{
                Intent intent = new Intent( this, CasterBaseHistoryActivity.class );
                // Passes the base id kept by ClientUserManage under the "base_id" extra.
                intent.putExtra("base_id", ClientUserManage.getInstance().getCasterBaseId() );
                startActivity( intent );
                break;
            }
        }
    }

    private void log(String msg){
        Log.i("main",msg);
    }
}
