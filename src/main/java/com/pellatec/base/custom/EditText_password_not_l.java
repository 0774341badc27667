/*
 * Provides a password field with an eye icon at its right edge; tapping the icon switches between
 * masked and plain text and swaps the icon between password_off and password_on. init sets
 * password input, a 10-character limit plus a filter that drops every '|', disables long-click,
 * and ends masked. onTouchEvent flips visiable on a tap inside the icon area and passes it to
 * setPasswordVisiable.
 */
package com.pellatec.base.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pellatec.ntripcaster.R;

/** Password field that rejects the '|' character and limits input to 10 characters. */
public class EditText_password_not_l extends EditText{
	/**
	 * Flipped only by onTouchEvent; it is the value passed to setPasswordVisiable on each icon
	 * tap.
	 */
	private boolean visiable=false;
	private Drawable mDrawableEye;
	/**
	 * Returning null tells Android to keep the input as typed; when '|' is present the kept
	 * characters are returned instead, so pasting "ab|c" inserts "abc".
	 */
	private InputFilter mFilter= new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			StringBuilder stringBuilder = null;
			 if (source.toString().contains("|")) {
				stringBuilder = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (source.charAt(i) != '|') {
						stringBuilder.append(source.charAt(i));
					}
				}
			 }
				return stringBuilder;
			}
	};
	 
	public EditText_password_not_l(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditText_password_not_l(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public EditText_password_not_l(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		mDrawableEye=this.getCompoundDrawables()[2]; 
		if (mDrawableEye ==null)
			mDrawableEye=this.getResources().getDrawable(R.drawable.password_off);
        mDrawableEye.setBounds(0, 0, mDrawableEye.getIntrinsicWidth(), mDrawableEye.getIntrinsicHeight());
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The length limit runs first, then the '|' filter on what it lets through.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(10),mFilter });
        setLongClickable(false);
        setSelected(false);
        setPasswordVisiable(false);
	}
	
	/**
	 * Bounds are set to the intrinsic size because setCompoundDrawables draws using the drawable's
	 * own bounds; the left, top and bottom drawables are passed back unchanged.
	 */
	public void  setPasswordVisiable(boolean visiable){
		mDrawableEye =visiable ? this.getResources().getDrawable(R.drawable.password_on) 
				: this.getResources().getDrawable(R.drawable.password_off) ;
		mDrawableEye.setBounds(0, 0, mDrawableEye.getIntrinsicWidth(), mDrawableEye.getIntrinsicHeight());
        // A null transformation shows the text as typed.
        if(!visiable)
        	setTransformationMethod(PasswordTransformationMethod.getInstance());
        else 
        	setTransformationMethod(null);
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mDrawableEye, getCompoundDrawables()[3]);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// toggle visibility when the eye icon on the right is tapped
				boolean touchable = event.getX()> (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					visiable = visiable ? false : true;
					setPasswordVisiable(visiable);
				}
			}
		}
		// Passed on in every case so focus and cursor placement still work.
		return super.onTouchEvent(event);
	}
}
