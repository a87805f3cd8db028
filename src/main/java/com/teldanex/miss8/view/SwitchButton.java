/*
 * An on/off switch built from an inflated layout with four labels, of which only the pair for the
 * current state is visible. The AttributeSet constructor reads the labels from an "on;off"
 * attribute, inflates the layout, and restores the state from the "config" preferences. Clicking
 * the switch area flips the state, saves it under one key, swaps the visible pair and notifies the
 * listener. Only that constructor builds the inner views.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;

/**
 * 一个开关按钮制作        
 */
public class SwitchButton extends RelativeLayout implements View.OnClickListener {
	/** 开关状态变化的监听 */
	private OnCheckedChangeListener listener = new DefaultSwitchListener(this);

	private RelativeLayout switchLayout;
	
	private String onText = "on";
	private String offText = "off";
	
	private TextView onBgTextView;
	private TextView offBgTextView;
	private TextView onButtonTextView;
	private TextView offButtonTextView;

	/**
	 * 开启状态或闭合状态
	 */
	private boolean checked = false;
	
	private String styleText;
	
	private Context context;

	/**
	 * Static, so every instance reads and writes the same stored key. The editor from the most
	 * recently constructed instance is the one used.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;
	
	public SwitchButton(Context context) {  
        super(context);  
        this.context = context;
    }  

	/**
	 * 
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		/** 开关文字，格式为 开;关 */
		styleText = array.getString(0);
		array.recycle();
		
		if (styleText == null || "".equals(styleText)) {
			onText = "on";
			offText = "off";
		} else {
			// For example, "开;关" gives 开 and 关, ";x" gives on and x, and "x;" gives x and off,
			// because split drops trailing empty strings. ";" alone splits to an empty array,
			// which falls through to on and off.
			String[] styleTextArrays = styleText.split(";");
			if (styleTextArrays.length >= 2) {
					onText = "".equals(styleTextArrays[0]) ? "on" : styleTextArrays[0];
					offText = "".equals(styleTextArrays[1]) ? "off" : styleTextArrays[1];
			} else if (styleTextArrays.length == 1) {
				onText = "".equals(styleTextArrays[0]) ? "on" : styleTextArrays[0];
				offText = "off";
			} else {
				onText = "on";
				offText = "off";
			}
		}
		
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_switchbutton, this);
		
		switchLayout = (RelativeLayout) findViewById(R.id.switch_layout);
		
		onBgTextView = (TextView) findViewById(R.id.switch_on_bg_textview);
		offBgTextView = (TextView) findViewById(R.id.switch_off_bg_textview);
		onButtonTextView = (TextView) findViewById(R.id.switch_on_button_textview);
		offButtonTextView = (TextView) findViewById(R.id.switch_off_button_textview);
		
		// Both labels are set once here; later only their visibility changes.
		onButtonTextView.setTextColor(Color.WHITE);
		onButtonTextView.setText(onText);
		offButtonTextView.setTextColor(Color.GRAY);
		offButtonTextView.setText(offText);
		
		switchLayout.setOnClickListener(this);
		
		/**获取是否开启的状态*/
		checked = prefs.getBoolean("switchStatues",false);
		updateViewState();
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 创建ON/OFF转换
	 */
	private void updateViewState() {
		// GONE rather than INVISIBLE, so the hidden pair takes up no space in the layout.
		if (checked) {
			onBgTextView.setVisibility(View.VISIBLE);
			onButtonTextView.setVisibility(View.VISIBLE);
			offBgTextView.setVisibility(View.GONE);
			offButtonTextView.setVisibility(View.GONE);
		} else {
			onBgTextView.setVisibility(View.GONE);
			onButtonTextView.setVisibility(View.GONE);
			offBgTextView.setVisibility(View.VISIBLE);
			offButtonTextView.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * 定义监听器
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(boolean isChecked);
	}
	

	@Override
	public void onClick(View v) {
		// Only a click on the switch area toggles the state.
		switch(v.getId()) {
		case R.id.switch_layout:
			checked = !checked;
			
		/**保存开启的状态**/
		prefsEditor.putBoolean("switchStatues",checked);
		// The state is saved and the view updated before the listener runs, so the listener sees
		// the stored value. commit writes synchronously.
		prefsEditor.commit();
			
		updateViewState();
		listener.onCheckedChanged(checked);
		break;
		}
		
	}
	
	/**
	 * 返回是否打开
	 */
	public boolean getSwitchStatues(){
		return checked;
	}
	
}
