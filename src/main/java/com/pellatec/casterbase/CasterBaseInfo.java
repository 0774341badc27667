/*
 * Holds a base station's id and state flag, and turns a numeric flag into its localized state text
 * through AppFinalUtil string resources.
 */
package com.pellatec.casterbase;

import android.util.Log;

import com.pellatec.base.AppFinalUtil;
import com.pellatec.ntripcaster.R;

public class CasterBaseInfo {
    public String strId;
    public String strStateFlag;

    /**
     * Maps flags 0 to 9 to their activity_main_base_state strings. Any other number, or text that
     * does not parse as an int (null included), gives an empty string, and a parse error is
     * logged. For example "3" gives the state_3 text and "12" gives "".
     */
    static public String getCasterBaseState(String strFlag) {
        String strResult = "";
        try {
            int nFlag = Integer.valueOf(strFlag);
            switch (nFlag) {
                case 0:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_0);
                    break;
                case 1:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_1);
                    break;
                case 2:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_2);
                    break;
                case 3:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_3);
                    break;
                case 4:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_4);
                    break;
                case 5:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_5);
                    break;
                case 6:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_6);
                    break;
                case 7:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_7);
                    break;
                case 8:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_8);
                    break;
                case 9:
                    strResult = AppFinalUtil.getString(R.string.activity_main_base_state_9);
                    break;
                default:
                    strResult = "";
                    break;
            }
        }
        catch (NumberFormatException e) {
            // strResult is still the empty string here, and that is what callers receive.
            Log.e("MainActivity", e.toString());
        }
        return strResult;
    }

    /**
     * Joins id and flag with a bar, so id B1 and flag 2 give B1|2; a null field prints as null.
     */
    @Override
    public String toString() {
        return strId + "|" + strStateFlag;
    }

}
