/*
 * A compound Android view for typing an IPv4 address in four octet fields, a port and a note, with
 * a drop-down popup listing saved entries that match what has been typed. Each field's TextWatcher
 * limits its value, moves focus to the next field and rebuilds the typed prefix in
 * mStringCurrentInput. It then reloads the matching history, creates or shows the popup and
 * refreshes its list. History is kept in SharedPreferences named after the view id, under one key,
 * as "ip:port:note" entries each followed by "|". Row buttons delete or select an entry, and
 * setIpInfoString parses an entry back into the fields.
 */
package com.pellatec.base.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatec.ntripcaster.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IpEditView extends FrameLayout {
	/**
	 * Key under which the whole "|"-joined history string is stored.
	 */
	private static final String FILE_IP_HISTORY = "ip_history";
	private EditText mEditTextIp1;
	private EditText mEditTextIp2;
	private EditText mEditTextIp3;
	private EditText mEditTextIp4;
	private EditText mEditTextPort;
	private EditText mEditTextNote;
	private Context mContext;
	private ListView mListViewHistory;
	private PopupWindow mPopupWindow;
	private View view;
	/**
	 * Entries matching the current input, cleared and refilled on every keystroke; the row click
	 * listeners index into this list by position, so it must keep the order the current adapter
	 * was built from.
	 */
	private List<IpInfos> mListIpInfos = new ArrayList<IpInfos>();
	/**
	 * Filled from the full field text only when the port field reaches five digits.
	 */
	private IpInfos mIpInfos = new IpInfos();
	/**
	 * Typed prefix used to filter history, e.g. "192" in the first field and "16" in the second
	 * give "192.16"; empty matches every stored entry.
	 */
	private String mStringCurrentInput = "";

	public IpEditView(Context context) {
		super(context);
		init(context);
	}

	public IpEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IpEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Watchers are attached before any history is read, and the history list is loaded while
	 * mStringCurrentInput is still empty, so it starts with every stored entry.
	 */
	private void init(Context context) {
		log("----------------------------------------IpEditView init-----");
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.view_ip_edit,
				this, true);
		mEditTextIp1 = (EditText) view.findViewById(R.id.view_ip_edit_ip1);
		mEditTextIp2 = (EditText) view.findViewById(R.id.view_ip_edit_ip2);
		mEditTextIp3 = (EditText) view.findViewById(R.id.view_ip_edit_ip3);
		mEditTextIp4 = (EditText) view.findViewById(R.id.view_ip_edit_ip4);
		mEditTextPort = (EditText) view.findViewById(R.id.view_ip_edit_port);
		mEditTextNote = (EditText) view.findViewById(R.id.view_ip_edit_note);
		setEditTextWatcher();
		init_list_data();
	}

	/**
	 * Replaces the list contents rather than the list object, because adapters and listeners refer
	 * to this same field.
	 */
	private void init_list_data() {
		mListIpInfos.clear();
		mListIpInfos.addAll(getFitInfosList());
	}

	/**
	 * Builds a new popup only when none exists or the current one is hidden; a showing popup is
	 * kept and only shown again at the address row.
	 */
	private void init_popupWindow() {
		if (mPopupWindow == null || (!mPopupWindow.isShowing())) {
			View popupView = LayoutInflater.from(mContext).inflate(
					R.layout.view_popupwindow, null);
			// The width is taken from this view at call time, so it is 0 if this runs before the
			// view has been laid out.
			mPopupWindow = new PopupWindow(popupView, view.getWidth(), LayoutParams.WRAP_CONTENT);
			mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mPopupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mListViewHistory = (ListView) popupView
					.findViewById(R.id.list_ip_history);
			mListViewHistory.setAdapter(new IpHistoryLIstAdapter2(mContext,
					mListIpInfos));
		}
		// A view not yet in a window has no token to show the popup with.
		if (view.getWindowToken() != null)
			mPopupWindow.showAsDropDown(view
					.findViewById(R.id.view_ip_edit_layout_ip));
	}

	/**
	 * The four octet watchers follow one pattern and differ only in which field comes next and how
	 * much of the prefix they build; the port watcher has its own limit and no next field.
	 */
	private void setEditTextWatcher() {
		mEditTextIp1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				log("1-afterTextChanged---s=" + s);
				String temp = s.toString().equals("") ? "0" : s.toString();
				// A typed dot acts as a separator: it is removed, focus moves to the next field
				// and that field is emptied, e.g. "10." becomes "10" with the cursor in the second
				// field.
				if (s.toString().contains(".")) {
					s.delete(s.length() - 1, s.length());
					mEditTextIp1.clearFocus();
					mEditTextIp2.requestFocus();
					mEditTextIp2.setText("");
				}
				if (s.toString().equals("")) {
					temp = "0";
				} else {
					temp = s.toString();
				}
				// A value over 255 drops the last typed digit, e.g. "300" becomes "30"; editing s
				// here fires this watcher again with the shorter text before the rest of this call
				// continues.
				if (Integer.valueOf(temp) > 255) {
					s.delete(s.length() - 1, s.length());
				}
				// Three digits fill an octet, so "192" jumps to the next field while "19" stays;
				// the next field is cleared so a new octet starts empty.
				if (s.length() >= 3) {
					mEditTextIp1.clearFocus();
					mEditTextIp2.requestFocus();
					mEditTextIp2.setText("");
				}
				// In the first field the typed text is the whole prefix.
				mStringCurrentInput = s.toString();
				// Reload the matches, make sure the popup is up, then rebuild its adapter so the
				// rows show the new matches.
				init_list_data();
				init_popupWindow();
				freshHistoryList();
			}
		});
		mEditTextIp2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				log("2-afterTextChanged---s=" + s);
				String temp = s.toString().equals("") ? "0" : s.toString();
				if (s.toString().contains(".")) {
					s.delete(s.length() - 1, s.length());
					mEditTextIp2.clearFocus();
					mEditTextIp3.requestFocus();
					mEditTextIp3.setText("");
				}
				if (s.toString().equals("")) {
					temp = "0";
				} else {
					temp = s.toString();
				}
				if (Integer.valueOf(temp) > 255) {
					s.delete(s.length() - 1, s.length());
				}
				if (s.length() >= 3) {
					mEditTextIp2.clearFocus();
					mEditTextIp3.requestFocus();
					mEditTextIp3.setText("");
				}
				// The prefix joins the earlier fields with dots, e.g. "192" and "16" give
				// "192.16", which matches any stored entry containing that text.
				mStringCurrentInput = mEditTextIp1.getText().toString() + "."
						+ s.toString();
				init_list_data();
				init_popupWindow();
				freshHistoryList();
			}
		});

		mEditTextIp3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				log("3-afterTextChanged---s=" + s);
				String temp = s.toString().equals("") ? "0" : s.toString();
				if (s.toString().contains(".")) {
					s.delete(s.length() - 1, s.length());
					mEditTextIp3.clearFocus();
					mEditTextIp4.requestFocus();
					mEditTextIp4.setText("");
				}
				if (s.toString().equals("")) {
					temp = "0";
				} else {
					temp = s.toString();
				}
				if (Integer.valueOf(temp) > 255) {
					s.delete(s.length() - 1, s.length());
				}
				if (s.length() >= 3) {
					mEditTextIp3.clearFocus();
					mEditTextIp4.requestFocus();
					mEditTextIp4.setText("");
				}
				mStringCurrentInput = mEditTextIp1.getText().toString() + "."
						+ mEditTextIp2.getText().toString() + "."
						+ s.toString();
				init_list_data();
				init_popupWindow();
				freshHistoryList();
			}
		});
		mEditTextIp4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				log("4-afterTextChanged---s=" + s);
				String temp = s.toString().equals("") ? "0" : s.toString();
				if (s.toString().contains(".")) {
					s.delete(s.length() - 1, s.length());
					mEditTextIp4.clearFocus();
					mEditTextPort.requestFocus();
					mEditTextPort.setText("");
				}
				if (s.toString().equals("")) {
					temp = "0";
				} else {
					temp = s.toString();
				}
				if (Integer.valueOf(temp) > 255) {
					s.delete(s.length() - 1, s.length());
				}
				if (s.length() >= 3) {
					mEditTextIp4.clearFocus();
					mEditTextPort.requestFocus();
					mEditTextPort.setText("");
				}
				mStringCurrentInput = mEditTextIp1.getText() + "."
						+ mEditTextIp2.getText()
						+ "." + mEditTextIp3.getText() + "." + s.toString();

				init_list_data();
				init_popupWindow();
				freshHistoryList();
			}
		});
		mEditTextPort.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				log("p-afterTextChanged---s=" + s);

				String temp = s.toString().equals("") ? "0" : s.toString();
				// Port values over 65535 drop the last digit, e.g. "65536" becomes "6553", which
				// has four digits and so does not reach the five-digit step.
				if (Integer.valueOf(temp) > 65535) {
					s.delete(s.length() - 1, s.length());
				}
				if (s.length() >= 5) {
					mEditTextPort.clearFocus();
					mIpInfos.parse(getIpPortNoteString());
				}
				// The prefix ends with ":" and the typed port, so matches must contain the address
				// followed by that port text.
				mStringCurrentInput = mEditTextIp1.getText() + "."
						+ mEditTextIp2.getText() + "." + mEditTextIp3.getText()
						+ "." + mEditTextIp4.getText() + ":" + s.toString();

				init_list_data();
				init_popupWindow();
				freshHistoryList();
			}
		});

	}

	/**
	 * false dismisses the popup if it is showing; true creates or shows it through
	 * init_popupWindow.
	 */
	public void displayPopwindow(boolean on) {
		if (!on) // 关闭popwindow
		{
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		} else {
			init_popupWindow();
		}
	}

	/**
	 * Each number goes through string2int, so empty fields become 0 and leading zeros drop ("010"
	 * gives 10); the "ip:port:note" layout matches IpInfos.toString, which lets saved and typed
	 * entries be compared as text.
	 */
	public String getIpPortNoteString() {
		return string2int(mEditTextIp1.getText().toString()) + "."
				+ string2int(mEditTextIp2.getText().toString()) + "."
				+ string2int(mEditTextIp3.getText().toString()) + "."
				+ string2int(mEditTextIp4.getText().toString()) + ":"
				+ string2int(mEditTextPort.getText().toString()) + ":"
				+ mEditTextNote.getText().toString();
	}

	public String getIpPortString // 返回IP+Port字符串，形如“192.168.0.1:8000”
	() {
		return string2int(mEditTextIp1.getText().toString()) + "."
				+ string2int(mEditTextIp2.getText().toString()) + "."
				+ string2int(mEditTextIp3.getText().toString()) + "."
				+ string2int(mEditTextIp4.getText().toString()) + ":"
				+ string2int(mEditTextPort.getText().toString());
	}

	public String getIpString() {
		return string2int(mEditTextIp1.getText().toString()) + "."
				+ string2int(mEditTextIp2.getText().toString()) + "."
				+ string2int(mEditTextIp3.getText().toString()) + "."
				+ string2int(mEditTextIp4.getText().toString());
	}

	public int getPortInt() {
		return string2int(mEditTextPort.getText().toString());
	}

	/**
	 * Empty text counts as 0; Integer.valueOf throws NumberFormatException on text that is not an
	 * integer.
	 */
	private int string2int(String src) {
		int dTemp = Integer.valueOf(src.equals("") ? "0" : src);
		return dTemp;
	}

	/**
	 * Parses "a.b.c.d:port[:note]" and returns false on null, no colon, not exactly four dot parts
	 * or a non-integer octet, leaving the fields untouched in those cases. Octets are written
	 * before the port is checked, so a bad port returns false with the octets already changed.
	 */
	public boolean setIpInfoString(String src) {
		boolean result = true;
		log("String to set=" + src);
		if (src == null) {
			Log.e("IP_Edit_View", "parse ip info string error! @ src == null");
			return false;
		}
		if (src.indexOf(":") == -1) // 检查字符是否合法
		{
			Log.e("IP_Edit_View",
					"parse ip info string error! @ src: format error");
			return false;
		}
		String strTemp[] = src.split(":", 3);
		log("strTem=" + TextUtils.join("?", strTemp));
		int ip1, ip2, ip3, ip4;
		try {
			String strIp[] = strTemp[0].split("\\.");
			if (strIp.length != 4) {
				Log.e("IP_Edit_View",
						"parse ip string error! @ ip string: format error");
				return false;
			}
			ip1 = Integer.valueOf(strIp[0]);
			ip2 = Integer.valueOf(strIp[1]);
			ip3 = Integer.valueOf(strIp[2]);
			ip4 = Integer.valueOf(strIp[3]);
		} catch (Exception e) {
			Log.e("IP_Edit_View", "parse ip string error! @ illegal value");
			return false;
		}
		// Fields are set in order because each three-digit octet makes its watcher clear the next
		// field; the following setText then overwrites that cleared field.
		mEditTextIp1.setText(ip1 + "");
		mEditTextIp2.setText(ip2 + "");
		mEditTextIp3.setText(ip3 + "");
		mEditTextIp4.setText(ip4 + "");

		int port;
		try {
			log("strTemp[1]=" + strTemp[1]);
			port = Integer.valueOf(strTemp[1]);
		} catch (Exception e) {
			Log.e("IP_Edit_View", "parse port string error! @ illegal value");
			return false;
		}
		mEditTextPort.setText(port + "");
		// With no note part, strTemp has two elements and strTemp[2] throws, which clears the
		// note.
		try {
			mEditTextNote.setText(strTemp[2]);
		} catch (Exception e) {
			mEditTextNote.setText("");
		}
		mPopupWindow.dismiss();
		return result;
	}

	public void setNoteViewVisiable(boolean visiable) {
		if (visiable)
			view.findViewById(R.id.view_ip_edit_layout_note).setVisibility(
					View.VISIBLE);
		else
			view.findViewById(R.id.view_ip_edit_layout_note).setVisibility(
					View.GONE);
	}

	/**
	 * Holds the row position it was bound with; the entry deleted is whatever mListIpInfos holds
	 * at that index when clicked.
	 */
	private class MyListenerDelete implements OnClickListener {

		int mPosition;

		public MyListenerDelete(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			deleteHistory(mPosition);
		}
	}

	private class MyListenerSelect implements OnClickListener {

		int mPosition;

		public MyListenerSelect(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			onclick_selectItem(mPosition);
		}

	}

	/**
	 * Removes the stored entry, then rebuilds the list, which dismisses the popup if no entry
	 * still matches.
	 */
	private void deleteHistory(int index) {
		deleteHistoryInfo(mListIpInfos.get(index));
		freshHistoryList();
	}

	/**
	 * Each adapter copies the list when built, so an empty adapter is set first and a filled one
	 * after the list is reloaded; an empty result closes the popup.
	 */
	private void freshHistoryList() {
		mListIpInfos.clear();
		mListViewHistory.setAdapter(new IpHistoryLIstAdapter2(mContext,
				mListIpInfos));// 先刷一遍空
		mListIpInfos.addAll(getFitInfosList());
		mListViewHistory.setAdapter(new IpHistoryLIstAdapter2(mContext,
				mListIpInfos));
		if (mListIpInfos.size() == 0)// 已经没有ip记录了
		{
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Selecting fills all fields from the entry text, and each setText runs the field watchers
	 * before the popup is closed.
	 */
	private void onclick_selectItem(int index) {
		log("selected clicked...");
		setIpInfoString(mListIpInfos.get(index).toString());
		mPopupWindow.dismiss();
		log("this Id =" + this.getId());
	}

	/**
	 * The preferences file is named after the view id, so views with different ids keep separate
	 * histories and views sharing an id share one.
	 */
	private String getHistoryIpInfosString() {
		SharedPreferences preferences = mContext.getSharedPreferences(""
				+ this.getId(), Context.MODE_PRIVATE);
		String strInfos = preferences.getString(FILE_IP_HISTORY, ""); // get IpInfos list string
		return strInfos;
	}

	public void saveIpHistoryString() {
		HashSet<IpInfos> set = new HashSet<IpInfos>();
		set.addAll(getHistoryIpInfosSet());
		HashSet<String> setString = new HashSet<String>();
		for (IpInfos info : set)
			setString.add(info.toString());
		setString.add(getIpPortNoteString());
		String strNew = "";
		for (String str : setString) {
			strNew = strNew + str + "|";
		}
		SharedPreferences preferences = mContext.getSharedPreferences(""
				+ this.getId(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FILE_IP_HISTORY, strNew);
		editor.commit();
	}

	private void deleteHistoryInfo(IpInfos info) {
		String strNew = getHistoryIpInfosString();
		log("delete-----strNew=" + strNew);
		// Removes the whole "entry|" only, not the same text at the end of a longer entry.
		strNew = ("|" + strNew).replace("|" + info.toString() + "|", "|").substring(1);
		log("delete-----replace-----strNew=" + strNew);
		SharedPreferences preferences = mContext.getSharedPreferences(""
				+ this.getId(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FILE_IP_HISTORY, strNew);
		editor.commit();
	}

	private HashSet<IpInfos> getHistoryIpInfosSet() {
		// split drops the trailing empty string after the last "|"; an empty stored value still
		// yields one "" element, which is skipped below.
		String strInfos[] = getHistoryIpInfosString().split("\\|");
		HashSet<String> setString = new HashSet<String>();
		for (String str : strInfos)
			setString.add(str); // delete redundant strings
		HashSet<IpInfos> set = new HashSet<IpInfos>();
		for (String str : setString) {
			if (str.equals(""))
				continue;
			IpInfos infos = new IpInfos();
			infos.parse(str);
			set.add(infos);
		}
		return set;
	}

	// 获取与当前输入的IP匹配的所有记录 return list of ipInfos
	private List<IpInfos> getFitInfosList() {
		List<IpInfos> infos = new ArrayList<IpInfos>();
		HashSet<IpInfos> set = new HashSet<IpInfos>();
		set.addAll(getHistoryIpInfosSet()); // remove redundant strings
		for (IpInfos info : set) {
			if (mStringCurrentInput.equals(""))
				infos.add(info);
			else if (info.toString().contains(mStringCurrentInput)) {
				infos.add(info);
			}
		}
		return infos;
	}

	private void log(String msg) {
		Log.i("IpEditView", msg);
	}

	public static class IpInfos {
		public String strIp;
		public int dPort;
		public String strNote;

		public IpInfos() {
			strIp = "0.0.0.0";
			strNote = "";
			dPort = 0;
		}

		@Override
		public String toString() {
			return strIp + ":" + dPort + ":" + strNote;
		}

		/**
		 * Parts that are absent keep their current values, a port that is not an integer becomes
		 * 0, and the address text is stored as it is.
		 */
		public void parse(String strInfo) {
			String strTemps[] = strInfo.split(":", 3);
			if (strTemps.length >= 1)
				strIp = strTemps[0];
			if (strTemps.length >= 2) {
				try {
					dPort = Integer.valueOf(strTemps[1]);
				} catch (Exception e) {
					dPort = 0;
				}
			}
			if (strTemps.length >= 3)
				strNote = strTemps[2];
		}
	}

	/**
	 * Shows one row per entry, copying the given list at construction so later changes to
	 * mListIpInfos do not reach it.
	 */
	public class IpHistoryLIstAdapter2 extends BaseAdapter {
		private Context mContext;

		private List<IpInfos> mListDatas = new ArrayList<IpInfos>();

		public IpHistoryLIstAdapter2(Context context, List<IpInfos> list) {
			mContext = context;
			mListDatas.clear();
			mListDatas.addAll(list);
		}

		@Override
		public int getCount() {
			return mListDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mListDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through ViewHolder tags; both button listeners are replaced on every
		 * bind so a reused row acts on its current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_list_ip_history_item, null);
				holder = new ViewHolder();
				holder.textIp = (TextView) convertView
						.findViewById(R.id.layout_list_ip_history_text_ip);
				holder.textNote = (TextView) convertView
						.findViewById(R.id.layout_list_ip_history_text_note);
				holder.btnDelete = (Button) convertView
						.findViewById(R.id.layout_list_ip_history_btn_delete);
				holder.btnSelect = (Button) convertView
						.findViewById(R.id.layout_list_ip_history_btn_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The address and port share one text view, and the note is shown in its own.
			holder.textIp.setText(mListDatas.get(position).strIp + ":"
					+ mListDatas.get(position).dPort);
			holder.textNote.setText(mListDatas.get(position).strNote);
			holder.btnDelete.setOnClickListener(new MyListenerDelete(position));
			holder.btnSelect.setOnClickListener(new MyListenerSelect(position));
			return convertView;
		}

		class ViewHolder {
			TextView textIp;
			TextView textNote;
			Button btnDelete;
			Button btnSelect;
		}
	}

}
