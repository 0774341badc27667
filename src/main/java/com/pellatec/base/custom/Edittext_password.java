/*
 * Provides a password field whose right-side eye icon toggles masking on tap, swapping between
 * password_off and password_on, without any input filters or length limit.
 */
package com.pellatec.base.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pellatec.ntripcaster.R;

public class Edittext_password extends EditText{

	private Drawable mDrawableEye;
	/**
	 * Flipped by each tap on the icon and passed to setPasswordVisiable.
	 */
	private boolean visiable=false;
	
	public Edittext_password(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public Edittext_password(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public Edittext_password(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// Falls back to password_off when the layout gives no right drawable.
		mDrawableEye=this.getCompoundDrawables()[2]; 
		if (mDrawableEye ==null)
			mDrawableEye=this.getResources().getDrawable(R.drawable.password_off);
        mDrawableEye.setBounds(0, 0, mDrawableEye.getIntrinsicWidth(), mDrawableEye.getIntrinsicHeight());
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setPasswordVisiable(false);
	}
	
	public void  setPasswordVisiable(boolean visiable){
		mDrawableEye =visiable ? this.getResources().getDrawable(R.drawable.password_on) 
				: this.getResources().getDrawable(R.drawable.password_off) ;
		// Bounds are needed because setCompoundDrawables uses them to size the icon.
		mDrawableEye.setBounds(0, 0, mDrawableEye.getIntrinsicWidth(), mDrawableEye.getIntrinsicHeight());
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
		// Called for every event so normal editing behaviour is kept.
		return super.onTouchEvent(event);
	}
}
