/*
 * Binds a list of HistoryInfo records to the rows of an Android list view, showing a 1-based
 * position, a state string and a time string on each row. The constructor keeps a reference to the
 * caller's list, not a copy, so the row count and contents follow that list when the view is
 * refreshed. getView inflates a row layout only when no recycled view is passed in, and caches the
 * row's three TextViews in a ViewHolder stored as the view's tag.
 */
package com.pellatec.casterrover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatec.ntripcaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史查询界面适配器
 *
 */
public class HistoryListAdapter extends BaseAdapter {

    /**
     * One history row; both strings are shown exactly as given, with no formatting.
     */
    public static class HistoryInfo {
        public String strState;
        public String strTime;
    }

    private Context mContext;
    private List<HistoryInfo> mListInfo = new ArrayList<>();

    public HistoryListAdapter(Context context, List<HistoryInfo> info) {
        mContext = context;
        mListInfo = info;
    }

    @Override
    public int getCount() {
        return mListInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mListInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids match items only while the list keeps its order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder viewHolder = null;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Passing the parent with attachToRoot false lets the layout parameters resolve
            // against the list without adding the row to it.
            rowView = inflater.inflate(R.layout.layout_history_list_item, viewGroup, false);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.tIndex = (TextView) rowView.findViewById(R.id.layout_history_list_item_index);
            viewHolder.tState = (TextView) rowView.findViewById(R.id.layout_history_list_item_state);
            viewHolder.tTime = (TextView) rowView.findViewById(R.id.layout_history_list_item_time);
            rowView.setTag(viewHolder);

        } else {
            // reuse view holder
            viewHolder = (ViewHolder) rowView.getTag();
        }
        //设置数据
        viewHolder.tIndex.setText(i + 1 + "");
        // Every text is set on each call, for fresh and recycled rows alike, so a reused row never
        // keeps the previous item's values. The index above is computed as i + 1 before the string
        // join, so position 0 shows "1".
        viewHolder.tState.setText(mListInfo.get(i).strState);
        viewHolder.tTime.setText(mListInfo.get(i).strTime);
        return rowView;
    }


    /**
     * The holder is created once per inflated row and then read back from the tag, which avoids
     * repeated findViewById lookups.
     */
    class ViewHolder {
        TextView tIndex;            //序号
        TextView tState;            //状态
        TextView tTime;             //时间
    }
}
