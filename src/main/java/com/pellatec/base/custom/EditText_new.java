package com.pellatec.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText that the helpers of GeoBaseListActivity and GeoBaseTabActivity read and write.
 */
public class EditText_new extends EditText {

	public EditText_new(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
