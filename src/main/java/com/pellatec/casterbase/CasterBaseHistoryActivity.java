/*
 * Shows the state history of one base station over the last hour. onCreate sets up the toolbar and
 * an adapter over mListInfo. When the intent carries base_id, it shows the id and asks
 * ClientUserManage for the history. Replies arrive one record at a time as EventBus events. Each
 * record is parsed, its flag is turned into readable state text, and it is appended as a row; a
 * record with index 1 first empties the list.
 */
package com.pellatec.casterbase;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.pellatec.base.GeoEventBaseActivity;
import com.pellatec.casterrover.HistoryListAdapter;
import com.pellatec.clientmanage.ClientUserManage;
import com.pellatec.common.CParseString;
import com.pellatec.ntripcaster.R;

import java.util.ArrayList;
import java.util.List;

public class CasterBaseHistoryActivity extends GeoEventBaseActivity {
    /**
     * Views mListInfo directly, so every change to that list must be followed by
     * notifyDataSetChanged for the list view to match.
     */
    private HistoryListAdapter mHistoryListAdapter;
    /**
     * Backing list shared with the adapter; only the event handler fills it.
     */
    private List<HistoryListAdapter.HistoryInfo> mListInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caster_base_history);

        initToolbar();
        log("------onCreate-----");
        // The adapter must exist before the request goes out, because the reply handler calls
        // notifyDataSetChanged on it.
        initListView();
        getBaseHistoryLog();
    }

    private void makeSomeDatas() {
        int nCount = 10;
        for (int i = 0; i < nCount; i++) {
            String strMsg = "@GNSS,GET,CASTER.BASE.LOG,OK," +
                    nCount + "|" +
                    (i + 1) + "|" +
                    i % 2 +
                    "|2017-03-02 12:00:00";
            log("make data="+strMsg);
            ClientUserManage.getInstance().parseLine(strMsg);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_caster_base_history_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back_48x48);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.activity_caster_base_history_listview_log);
        mHistoryListAdapter = new HistoryListAdapter(this, mListInfo);
        listView.setAdapter(mHistoryListAdapter);
    }

    private void getBaseHistoryLog() {
        String strBaseId = getIntent().getStringExtra("base_id");
        // Without base_id nothing is requested and the list stays empty.
        if (strBaseId != null) {
            setTextViewText(R.id.activity_caster_base_history_text_id, strBaseId);
            ClientUserManage.getInstance().getCasterBaseStateLastHour(strBaseId);
        }
    }

    /**
     * EventBus calls this on the UI thread for each history record, and failed results are
     * ignored. The detail is count|index|stateFlag|time. For 3|1|2|t the count is 3 and the index
     * is 1, so the list is cleared and one row is added with time t and the text for flag 2. A
     * record with index 4 under count 3 is dropped.
     */
    @SuppressWarnings("uncheck")
    public void onEventMainThread(CasterBaseEvent.GetCasterBaseStateLastHourResultStatus resultStatus) {
        log("-----onEventMainThread-----GetCasterBaseStateLastHourResultStatus");
        if (resultStatus.isSucceed) {
            CParseString cp = new CParseString();
            cp.split(resultStatus.getDetail(), "\\|");
            int nCount = cp.getValueInt(0);
            int nIndex = cp.getValueInt(1);
            if (nCount >= nIndex) {
                // Index 1 starts a new batch, so rows from an earlier reply are discarded rather
                // than doubled.
                if (nIndex == 1) {
                    mListInfo.clear();
                    mHistoryListAdapter.notifyDataSetChanged();
                }
                HistoryListAdapter.HistoryInfo info = new HistoryListAdapter.HistoryInfo();
                info.strTime = cp.getValueString(3);
                info.strState = CasterBaseInfo.getCasterBaseState(cp.getValueString(2));
                mListInfo.add(info);
                mHistoryListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void log(String msg) {
        Log.i("Base History", msg);
    }
}
