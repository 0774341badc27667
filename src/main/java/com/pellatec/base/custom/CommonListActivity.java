/*
 * Builds a scrollable table screen whose header row and data rows scroll sideways together, with
 * rows filled by subclasses through getHeadTextViews, getDataSize and getDataByIndex. onCreate
 * sets the content view from activityLayoutID, then initialListView wires the header, the ListView
 * and a DataListAdapter that inflates rows from itemViewlayoutID. Touches on the list or header
 * are fed to the header's horizontal scroll view, whose scroll-changed listeners move every
 * inflated row to the same offset. Tapping a row toggles a single yellow-highlighted selection,
 * which onButtonDelete confirms in a dialog before handing it to deleteItem.
 */
package com.pellatec.base.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatec.base.GeoBaseActivity;
import com.pellatec.ntripcaster.R;

import java.util.ArrayList;

public abstract class CommonListActivity  extends GeoBaseActivity{
	/**
	 * Shared by all instances; getView holds it while a new row is inflated and its listener is
	 * registered on the header.
	 */
	protected  static String readLock="lock";
	/**
	 * Read once in initialListView during onCreate, so it must hold a real layout before
	 * super.onCreate runs.
	 */
	protected int itemViewlayoutID=-1;//row layout set by subclasses; its scroll view ID must match the header's
	
	/**
	 * The layout must contain listHeaderTitle (a RelativeLayout holding horizontalScrollView1) and
	 * listViewData (a ListView), as initialListView casts them.
	 */
	protected int activityLayoutID=R.layout.activity_common_view_data;
	
	private RelativeLayout mListHead=null;
	private DataListAdapter mListAdapter=null;
	private ListView mDataListView=null;
	
	/**
	 * Called with each newly inflated row, not only the header; list order is the column order
	 * that getDataByIndex values are written into.
	 */
	protected abstract ArrayList<TextView>  getHeadTextViews(View view);
	/**
	 * Read on every getCount and getView call, and used to drop a selection that points past the
	 * end.
	 */
	protected abstract int getDataSize();
	/**
	 * A shorter list blanks the remaining columns; extra values are ignored.
	 */
	protected abstract ArrayList<String> getDataByIndex(int index);
	
	/**
	 * One instance is added to the header scroll view for each inflated row, so scrolling the
	 * header moves that row by the same amount.
	 */
	class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener{
		CustomHScrollView mScrollViewArg;
		public OnScrollChangedListenerImp(CustomHScrollView scrollViewarg) {
			mScrollViewArg=scrollViewarg;
		}
		
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
			
		}
		
	}
	
	/**
	 * Row views come from resId; selected is the highlighted position, or -1 for none.
	 */
	class DataListAdapter extends BaseAdapter {
		Context context;
		int resId;
		LayoutInflater mInflater;
		private int selected = -1;
		
		private DataListAdapter(Context context, int resId) {  
		    this.context = context;  
		    this.resId = resId;
		    mInflater = LayoutInflater.from(context);
		}  
		
		/**
		 * notifyDataSetChanged redraws the visible rows so the highlight moves at once.
		 */
		public void setSelected(int s) {  
	        selected = s;  
	        notifyDataSetChanged();  
	    }  
		 
	    public int GetSelected() {  
	        return selected;  
	    } 
	    @Override  
        public int getCount() {  
            return getDataSize();  
        }  
        @Override  
        public Object getItem(int arg0) {  
            return 0;  
        }  
        @Override  
        public long getItemId(int arg0) {  
            return 0;  
        }  
        
        class ViewHolder {  
        	 ArrayList<TextView>  textViews=null;
        	 CustomHScrollView   scrollView=null;
        }  
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Only freshly inflated rows register a header listener; recycled views reuse their
            // holder, so listeners grow with inflated views, not with data positions.
            if (convertView == null) {
            	synchronized (readLock) {
            		holder = new ViewHolder();  
            		convertView=mInflater.inflate(resId, null);
            		holder.scrollView=(CustomHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
            		holder.textViews=getHeadTextViews(convertView);
            		// keep the row scrolled in step with the header
            		final CustomHScrollView headSrcrollView = (CustomHScrollView) mListHead.findViewById(R.id.horizontalScrollView1);
            		headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView));
            		// A new row starts where the header is, once it is laid out and can scroll.
            		final CustomHScrollView rowScrollView = holder.scrollView;
            		// Deferred with post because scrollTo has no effect before the row is laid
            		// out.
            		rowScrollView.post(new Runnable() {
            			@Override
            			public void run() {
            				rowScrollView.scrollTo(headSrcrollView.getScrollX(), 0);
            			}
            		});
            		convertView.setTag(holder);
				}
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }
            
           
            // Clears a stale selection after rows were removed, e.g. selected 5 with 5 rows left
            // becomes -1.
            if (selected >= getDataSize()) {
            	selected = -1;
            }
            if (selected == position) {
            	convertView.setBackgroundColor(Color.YELLOW);
            } else {
            	// Unselected rows get a translucent white background, which also clears the yellow
            	// from a recycled view.
            	convertView.setBackgroundColor(Color.parseColor("#33FFFFFF"));
            }
            
            ArrayList<String> valueList=getDataByIndex(position);
            // Example: 4 text views and 3 values give three filled cells and an empty fourth.
            for(int i=0;i<(holder.textViews).size();i++){
            	if(i<valueList.size())
            		((holder.textViews).get(i)).setText(valueList.get(i));
            	else
            		((holder.textViews).get(i)).setText("");
            }
      
            return convertView;  
        }  
	}
	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(activityLayoutID);
		// Must follow setContentView, since it looks up views from that layout.
		initialListView();
	}
	
	
	private void  initialListView(){
		mListHead=(RelativeLayout) findViewById(R.id.listHeaderTitle);//list header
		mListHead.setFocusable(true);
		mListHead.setClickable(true);
		mListHead.setBackgroundColor(Color.rgb(180, 180, 180));
		// Touches on the header also go through the forwarding listener below.
		mListHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		mDataListView=(ListView) findViewById(R.id.listViewData);		
		mDataListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mDataListView.setOnItemClickListener(new ItemClickListener());
		
		mListAdapter = new DataListAdapter(this, itemViewlayoutID);
		mDataListView.setAdapter(mListAdapter);
	}
	
	
	protected int getSelectedPosition(){
		return mListAdapter.GetSelected();
	}
	
	/**
	 * Default does nothing; it receives every touch on the list or header after forwarding.
	 */
	protected void onListMotionEvent( MotionEvent event){}; //subclasses may override
    /**
     * Every event goes to the header scroll view, so a sideways drag anywhere scrolls the header,
     * and its listeners scroll the rows; returning false leaves vertical scrolling and item clicks
     * to the ListView.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mListHead.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			onListMotionEvent(event); //notify subclasses
			return false;
		}  
	}
	
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping the selected row again clears the selection.
			if (mListAdapter.GetSelected()  == position) {
				mListAdapter.setSelected(-1);
			} else {
				mListAdapter.setSelected(position);
			}			
		}
	}
	
	/**
	 * Subclasses call this after their data changes, since the adapter only reads data through the
	 * abstract methods.
	 */
	protected void updateDataList(){
		mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing here; an override supplies the actual removal.
	 */
	protected void deleteItem(int position){};

	protected void onButtonDelete() {
    	// Accepts only a selection within 0 to size-1; otherwise reports select_item_null through
    	// makeTextString.
    	if (((getSelectedPosition() >= 0) && (getSelectedPosition() < getDataSize()))) {
    		AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
    		alert_builder.setIcon(R.drawable.menu_icon_3_pressed);
    		alert_builder.setTitle(R.string.select_prompt);
    		alert_builder.setMessage(R.string.select_item_delete);
    		alert_builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	// The position is read again when OK is pressed, not when the dialog opened.
                	deleteItem(getSelectedPosition());
                	dialog.dismiss();
                }
            });
    		alert_builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	dialog.dismiss();
                }
            });
    		alert_builder.create().show();
        } else {
        	makeTextString(R.string.select_item_null);
        }
    }
}
