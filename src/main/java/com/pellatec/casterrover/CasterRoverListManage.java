/*
 * Keeps one process-wide list of CasterRoverInfo, reached through a lazily created singleton.
 * Entries are added, or have their state updated by id. They are read back by id, as a full copy,
 * or filtered by an id substring.
 */
package com.pellatec.casterrover;

import java.util.ArrayList;
import java.util.List;

public class CasterRoverListManage {
    static private CasterRoverListManage mInstance = null;
    static public CasterRoverListManage getInstance() {
        if (mInstance == null) {
            mInstance = new CasterRoverListManage();
        }
        return mInstance;
    }

    private CasterRoverListManage() {}

    private List<CasterRoverInfo> mListInfo = new ArrayList<>();

    public void add(CasterRoverInfo info) {
        mListInfo.add(info);
    }

    public void clear() {
        mListInfo.clear();
    }

    /**
     * Matches by strId and copies only the state onto the stored entry, so its other fields stay
     * as first added. An unknown id appends the given object itself, and null input is ignored.
     */
    public void updateInfo(CasterRoverInfo info) {
        if (info != null) {
            boolean bFound = false;
            for (CasterRoverInfo infoTemp : mListInfo) {
                if (infoTemp.strId.equals(info.strId)) {
                    infoTemp.strState = info.strState;
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                add(info);
            }
        }
    }

    /**
     * Returns the state of the first entry with a matching id, or an empty string for a null or
     * unknown id.
     */
    public String getRoverInfoState(String strId) {
        if (strId != null) {
            for (CasterRoverInfo info : mListInfo) {
                if (info.strId.equals(strId)) {
                    return info.strState;
                }
            }
        }
        return "";
    }

    /**
     * Builds a new list on each call, but it holds the same CasterRoverInfo objects, so edits to
     * them show in the stored list.
     */
    public List<CasterRoverInfo> getListAll() {
        List<CasterRoverInfo> list = new ArrayList<>();
        list.addAll(mListInfo);
        return list;
    }

    /**
     * An empty key returns every entry. Otherwise it returns the entries whose id contains the
     * key, case-sensitive; key 12 matches R12 and 120.
     */
    public List<CasterRoverInfo> getListByKey(String strKey) {
        List<CasterRoverInfo> list;
        if (strKey.equals("")) {
            list = getListAll();
        }
        else {
            list = new ArrayList<>();
            for (CasterRoverInfo info : mListInfo) {
                if (info.strId.contains(strKey)) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
