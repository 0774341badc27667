/*
 * Shows live details for one rover, whose id comes in the intent as rover_id. onCreate calls
 * ClientUserManage.getCasterRoverState with true, and onDestroy makes the same call with false.
 * Two EventBus handlers fill the views. One renders a full bar-separated detail record; the other
 * only refreshes the state text when this rover's state changes. Both take the state text from
 * CasterRoverInfo.getCasterRoverState. The first looks the flag up in CasterRoverListManage rather
 * than reading it from the detail record.
 */
package com.pellatec.casterrover;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.pellatec.base.GeoEventBaseActivity;
import com.pellatec.base.custom.AngleFormat;
import com.pellatec.clientmanage.ClientUserManage;
import com.pellatec.common.CParseString;
import com.pellatec.ntripcaster.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CasterRoverDetailActivity extends GeoEventBaseActivity {
    /**
     * Rover id from the intent, or null when the extra is missing. When it is null, no true or
     * false request is sent and state-change events never match.
     */
    private String mStrRoverId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caster_rover_detail);

        initToolbar();
        logRoverState();
    }

    private void makeSomeData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    String strMsg =
                            "@GEROVERSTATE,OK," +
                                    mStrRoverId + "," +
                                    i % 4 + "," +
                                    "0.001,1000,100," +
                                    (i % 6) + "," +
                                    "23.2,113.23," +
                                    "666";
                    ClientUserManage.getInstance().parseLine(strMsg);
                    log(" --- send msg=" + strMsg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the true request in logRoverState, and runs before super.onDestroy.
        unlogRoverState();
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_caster_rover_detail_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void logRoverState() {
        // Replaces the empty default, possibly with null.
        mStrRoverId = getIntent().getStringExtra("rover_id");
        if (mStrRoverId != null) {
            ClientUserManage.getInstance().getCasterRoverState(mStrRoverId, true);
        }
    }

    private void unlogRoverState() {
        if (mStrRoverId != null) {
            ClientUserManage.getInstance().getCasterRoverState(mStrRoverId, false);
        }
    }

    /**
     * Handles a detail record laid out as
     * id|dataDelay|total|current|locationFlag|lat|lon|elevation|delay. It fills one view per field
     * and stamps the update time. Only a non-empty detail is checked, not the success flag. A
     * record such as R1|0.001|1000|100|4|23.2|113.23|666|0 shows id R1 and the location text for
     * flag 4.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CasterRoverEvent.GetCasterRoverStateResultStatus resultStatus) {
        log("onEventMainThread------GetCasterRoverStateResultStatus");
        String strDetail = resultStatus.getDetail();
        if (!strDetail.equals("")) {
            log("detail=" + strDetail);
            CParseString cp = new CParseString();
            cp.split(strDetail, "\\|");
            setTextViewText(R.id.activity_caster_rover_detail_text_id, cp.getValueString(0));
            // The state is not in this record. It is looked up by id in CasterRoverListManage, so
            // an unknown rover yields an empty flag and therefore empty text.
            setTextViewText(R.id.activity_caster_rover_detail_text_state, CasterRoverInfo.getCasterRoverState
                    (CasterRoverListManage.getInstance().getRoverInfoState(mStrRoverId)));
            setTextViewText(R.id.activity_caster_rover_detail_text_data_delay, cp.getValueString(1));
            setTextViewText(R.id.activity_caster_rover_detail_text_delay, cp.getValueString(8));
            setTextViewText(R.id.activity_caster_rover_detail_text_content_all, cp.getValueString(2));
            setTextViewText(R.id.activity_caster_rover_detail_text_content_current, cp.getValueString(3));

            setTextViewText(R.id.activity_caster_rover_detail_text_location_state, getLocationStateString(cp.getValueString(4)));
            // Latitude and longitude are parsed as doubles and formatted through AngleFormat with
            // the FORMAT_ANGLE_DU_FEN_MIAO_UNIT type and 6 as the last argument.
            String strLatitude = AngleFormat.GetStrDegreeFromDecimalDegree(cp.getValueDouble(5),
                    AngleFormat.FormatType.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.swigValue(), 6);
            setTextViewText(R.id.activity_caster_rover_detail_text_latitude, strLatitude);
            String strLongitude = AngleFormat.GetStrDegreeFromDecimalDegree(cp.getValueDouble(6),
                    AngleFormat.FormatType.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.swigValue(), 6);
            setTextViewText(R.id.activity_caster_rover_detail_text_longitude, strLongitude);
            setTextViewText(R.id.activity_caster_rover_detail_text_elevation, cp.getValueString(7));

            setTextViewText(R.id.activity_caster_rover_detail_update_time, getCurrentTime());
        }
    }

    /**
     * State-change detail is id|stateFlag. Events for other rovers are ignored, so only this
     * rover's state text changes.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CasterRoverEvent.CasterRoverStateChangeResultStatus resultStatus) {
        if (resultStatus.isSucceed()) {
            String strDetail = resultStatus.getDetail();
            CParseString cp = new CParseString();
            cp.split(strDetail, "\\|");
            if (cp.getValueString(0).equals(mStrRoverId)) {
                setTextViewText(R.id.activity_caster_rover_detail_text_state, CasterRoverInfo.getCasterRoverState
                        (cp.getValueString(1)));
            }
        }
    }

    /**
     * Maps location flags "0" to "5" to their string resources; any other text gives an empty
     * string.
     */
    private String getLocationStateString(String strFlag) {
        String strResult = "";
        if (strFlag.equals("0")) {
            strResult = getString(R.string.activity_caster_rover_detail_location_state_0);
        }
        else if (strFlag.equals("1")) {
            strResult = getString(R.string.activity_caster_rover_detail_location_state_1);
        }
        else if (strFlag.equals("2")) {
            strResult = getString(R.string.activity_caster_rover_detail_location_state_2);
        }
        else if (strFlag.equals("3")) {
            strResult = getString(R.string.activity_caster_rover_detail_location_state_3);
        }
        else if (strFlag.equals("4")) {
            strResult = getString(R.string.activity_caster_rover_detail_location_state_4);
        }
        else if (strFlag.equals("5")) {
            strResult = getString(R.string.activity_caster_rover_detail_location_state_5);
        }
        return strResult;
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone, building
     * a new formatter on each call.
     */
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    private void log(String msg) {
        Log.i("Detail", msg);
    }
}
