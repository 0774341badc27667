/*
 * Backs the rover ListView on MainActivity: each row shows a 1-based index, the rover id and its
 * state text, plus detail and history buttons. The adapter reads the very list object its creator
 * passes in, so the owner refreshes rows by changing that list in place and calling
 * notifyDataSetChanged. Button taps carry the row's rover id as the view tag and are forwarded to
 * the hosting activity through CasterRoverCallback.
 */
package com.pellatec.ntripcaster;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatec.casterrover.CasterRoverInfo;

import java.util.ArrayList;
import java.util.List;

public class CasterRoverListAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Replaced by the constructor argument; the adapter keeps that reference rather than a copy,
     * so MainActivity's clear and addAll on its own list show up here.
     */
    private List<CasterRoverInfo> mListInfo = new ArrayList<>();
    private Context mContext;
    /**
     * -1 means no row is selected; MainActivity toggles and clears this through the setter.
     */
    private int mSelectedPosition = -1;

    private CasterRoverCallback mCallBack;

    public CasterRoverListAdapter(Context context, List<CasterRoverInfo> listInfo){
        this.mContext = context;
        this.mListInfo = listInfo;

        // The context must implement CasterRoverCallback or this cast throws ClassCastException;
        // MainActivity passes itself and implements it.
        mCallBack = (CasterRoverCallback)context;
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
        // The id is just the position, so it shifts whenever the list contents shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a new row inflates the layout once and caches its child views in a
        // ViewHolder stored as the tag, and later reuses read that holder back instead of calling
        // findViewById again.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_caster_rover_list_item,
                    viewGroup, false);

            holder = new ViewHolder();
            holder.tIndex = (TextView) convertView.findViewById(R.id.layout_caster_rover_list_item_text_index);
            holder.tId = (TextView) convertView.findViewById(R.id.layout_caster_rover_list_item_text_id);
            holder.tState = (TextView) convertView.findViewById(R.id.layout_caster_rover_list_item_text_state);

            holder.lFunction = (LinearLayout) convertView.findViewById(R.id.layout_caster_rover_list_item_layout_function);
            holder.btnDetail =  (ImageButton) convertView.findViewById(R.id.layout_caster_rover_list_item_btn_detail);
            holder.btnHistory=  (ImageButton) convertView.findViewById(R.id.layout_caster_rover_list_item_btn_history);

            convertView.setTag( holder );
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Position is zero-based, so the first row shows "1".
        holder.tIndex.setText("" + (position+1) );
        holder.tId.setText(mListInfo.get(position).strId);
        holder.tState.setText( CasterRoverInfo.getCasterRoverState( mListInfo.get(position).strState) );

        // The rover id goes into the button tag because onClick only receives the view; it is
        // rewritten on every bind so a recycled button never keeps an older row's id.
        holder.btnDetail.setTag( mListInfo.get(position).strId);
        holder.btnDetail.setOnClickListener(this);

        // Only state "1" gets a visible detail button and semi-transparent green text; every other
        // state hides the button and uses semi-transparent black. Both branches set both
        // properties, which matters because a recycled row may still carry the other look.
        if( mListInfo.get(position).strState.equals("1")){
            holder.btnDetail.setVisibility(View.VISIBLE);
            holder.tState.setTextColor(Color.parseColor("#7A00FF00"));
        }else{
            holder.btnDetail.setVisibility(View.GONE);
            holder.tState.setTextColor(Color.parseColor("#7A000000"));
        }

        holder.btnHistory.setTag( mListInfo.get(position).strId);
        holder.btnHistory.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Both buttons of every row share this listener; the view id tells which kind was tapped
        // and the tag set in getView supplies the rover id.
        switch (view.getId()){
            case R.id.layout_caster_rover_list_item_btn_detail:{
                log("btn detail-----tag="+view.getTag());
                mCallBack.onCasterRoverDetail(view.getTag().toString());
                break;
            }
            case R.id.layout_caster_rover_list_item_btn_history:{
                log("btn history-----tag="+view.getTag());
                mCallBack.onCasterRoverHistory(view.getTag().toString());
                break;
            }
        }
    }

    class ViewHolder{
        TextView tIndex;
        TextView tId;
        TextView tState;

        LinearLayout lFunction;
        ImageButton btnDetail;
        ImageButton btnHistory;
    }

    public void setSelectedPosition( int nPosition ){
        mSelectedPosition = nPosition;
    }

    public int getSelectedPosition(){ return mSelectedPosition; }

    public interface CasterRoverCallback{
        void onCasterRoverDetail(String id);
        void onCasterRoverHistory(String id);
    }

    private void log(String msg){
        Log.i("ListAdapter",msg);
    }

}
