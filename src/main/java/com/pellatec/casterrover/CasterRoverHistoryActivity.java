/*
 * Shows the state log of one rover over the last hour. onCreate sets up the toolbar and an adapter
 * over mListInfo. When the intent carries rover_id, it shows the id and asks ClientUserManage for
 * the log. Each reply record arrives as an EventBus event and becomes one row whose state text
 * comes from CasterRoverInfo; record 1 empties the list first.
 */
package com.pellatec.casterrover;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.pellatec.base.GeoEventBaseActivity;
import com.pellatec.clientmanage.ClientUserManage;
import com.pellatec.common.CParseString;
import com.pellatec.ntripcaster.R;

import java.util.ArrayList;
import java.util.List;

public class CasterRoverHistoryActivity extends GeoEventBaseActivity {
    /**
     * Adapter over mListInfo; every change to that list is followed by notifyDataSetChanged so the
     * list view matches.
     */
    private HistoryListAdapter mHistoryListAdapter;
    private List<HistoryListAdapter.HistoryInfo> mListInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caster_rover_history);

        initToolbar();
        // The adapter is created before the request, because the reply handler uses it.
        initListView();
        getRoverHistoryLog();
    }

    private void makeSomeDatas() {
        int nCount = 10;
        for (int i = 0; i < nCount; i++) {
            String strMsg = "@GNSS,GET,CASTER.ROVER.LOG,OK," +
                    nCount + "|" +
                    (i + 1) + "|" +
                    i % 4 +
                    "|2017-03-02 12:00:00";
            log("make data="+strMsg);
            ClientUserManage.getInstance().parseLine(strMsg);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_caster_rover_history_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.activity_caster_rover_history_listview_log);
        mHistoryListAdapter = new HistoryListAdapter(this, mListInfo);
        listView.setAdapter(mHistoryListAdapter);
    }

    private void getRoverHistoryLog() {
        String strRoverId = getIntent().getStringExtra("rover_id");
        // With no rover_id no request is sent and the list stays empty.
        if (strRoverId != null) {
            setTextViewText(R.id.activity_caster_rover_history_text_id, strRoverId);
            ClientUserManage.getInstance().getCasterRoverLogLastHour(strRoverId);
        }
    }

    /**
     * Handles one log record of the form count|index|stateFlag|time. For 5|2|1|t the index is
     * within the count, so a row with time t and the text for rover flag 1 is appended. Index 1
     * clears earlier rows first, so a repeated request does not duplicate them. An index above the
     * count, or a failed result, adds nothing.
     */
    @SuppressWarnings("uncheck")
    public void onEventMainThread(CasterRoverEvent.GetCasterRoverLogResultStatus resultStatus) {
        log("-----onEventMainThread-----GetCasterRoverLogResultStatus");
        if (resultStatus.isSucceed) {
            CParseString cp = new CParseString();
            cp.split(resultStatus.getDetail(), "\\|");
            int nCount = cp.getValueInt(0);
            int nIndex = cp.getValueInt(1);
            if (nCount >= nIndex) {
                if (nIndex == 1) {
                    mListInfo.clear();
                    mHistoryListAdapter.notifyDataSetChanged();
                }
                HistoryListAdapter.HistoryInfo info = new HistoryListAdapter.HistoryInfo();
                info.strTime = cp.getValueString(3);
                info.strState = CasterRoverInfo.getCasterRoverState(cp.getValueString(2));
                mListInfo.add(info);
                mHistoryListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void log(String msg) {
        Log.i("Rover_history", msg);
    }
}
