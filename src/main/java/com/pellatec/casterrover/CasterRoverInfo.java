/*
 * One rover's record: id, state flag, delay, total and current data, location flag and position.
 * parse fills the fields from a comma-separated line, and toString writes them back in the same
 * order. getCasterRoverState turns a state flag into localized text.
 */
package com.pellatec.casterrover;

import android.util.Log;

import com.pellatec.base.AppFinalUtil;
import com.pellatec.common.CParseString;
import com.pellatec.ntripcaster.R;

public class CasterRoverInfo {
    /**
     * Empty by default, so the id comparisons in CasterRoverListManage work even on an entry that
     * was never parsed.
     */
    public String strId = "";
    public String strState = "";
    public double dDelay;
    public double dDataTotal;
    public double dDataCurrent;
    public String strLocationState;
    public double dLatitude;
    public double dLongitude;
    public double dElevation;

    /**
     * Reads nine comma-separated fields by position: id, state, delay, total, current, location
     * flag, latitude, longitude, elevation. For R1,3,0.5,1000,100,4,23.2,113.23,66 the state is
     * "3" and the latitude is 23.2. CParseString does the conversions, so its handling of missing
     * or bad fields decides what the numeric fields get.
     */
    public void parse(String value) {
        CParseString cp = new CParseString();
        cp.split(value, ",");
        strId = cp.getValueString(0);
        strState = cp.getValueString(1);
        dDelay = cp.getValueDouble(2);
        dDataTotal = cp.getValueDouble(3);
        dDataCurrent = cp.getValueDouble(4);
        strLocationState = cp.getValueString(5);
        dLatitude = cp.getValueDouble(6);
        dLongitude = cp.getValueDouble(7);
        dElevation = cp.getValueDouble(8);
    }

    /**
     * Maps flags 0 to 11 to their activity_main_rover_state strings. Other numbers, and text that
     * does not parse as an int, give an empty string; a parse failure is also logged. The empty
     * flag that CasterRoverListManage returns for an unknown id therefore also ends up as "".
     */
    static public String getCasterRoverState(String strFlag) {
        String strResult = "";
        try {
            int nFlag = Integer.valueOf(strFlag);
            switch (nFlag) {
                case 0:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_0);
                    break;
                case 1:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_1);
                    break;
                case 2:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_2);
                    break;
                case 3:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_3);
                    break;
                case 4:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_4);
                    break;
                case 5:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_5);
                    break;
                case 6:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_6);
                    break;
                case 7:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_7);
                    break;
                case 8:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_8);
                    break;
                case 9:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_9);
                    break;
                case 10:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_10);
                    break;
                case 11:
                    strResult = AppFinalUtil.getString(R.string.activity_main_rover_state_11);
                    break;
                default:
                    strResult = "";
                    break;
            }
        }
        catch (NumberFormatException e) {
            Log.e("CasterRoverStateError", e.toString());
            strResult = "";
        }
        return strResult;
    }

    /**
     * Writes the fields in the order parse reads them. Doubles appear in Java's default form, such
     * as 0.5 or 1000.0, and a null location flag prints as null.
     */
    @Override
    public String toString() {
        return strId + "," +
                strState + "," +
                dDelay + "," +
                dDataTotal + "," +
                dDataCurrent + "," +
                strLocationState + "," +
                dLatitude + "," +
                dLongitude + "," +
                dElevation;
    }
}
