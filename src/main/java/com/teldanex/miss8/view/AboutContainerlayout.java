/*
 * Builds a scrolling, read-only view of a list of AboutInfo sections inside one vertical
 * LinearLayout, which every constructor creates. setAboutInfos clears that layout and, for each
 * section, adds a title row followed by a body chosen by the section's type: a text block, a
 * key/value table of nested entries, or a grid of tag cells four per row. A thin divider separates
 * sections but is not added after the last one. The refreshing flag is only stored and read back
 * for callers.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.AboutInfo;

import java.util.ArrayList;
import java.util.List;

public class AboutContainerlayout extends ScrollView{
	
	/**
	 * Last list passed to setAboutInfos; it is null until then, or after null is passed.
	 */
	private List<AboutInfo> aboutInfos;
	/**
	 * Sole child of the ScrollView; every title row, block and divider is added here, so it must
	 * exist before setAboutInfos is called.
	 */
	private LinearLayout container;
	private boolean refreshing;

	public AboutContainerlayout(Context context) {
		super(context);
		initContainer();
	}
	
	public AboutContainerlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContainer();
	}

	public AboutContainerlayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContainer();
	}
	
	public void setAboutInfos(List<AboutInfo> aboutInfos){
		this.aboutInfos = aboutInfos;
		clearContainer();
		// A null list leaves the view empty after the clear above.
		if(this.aboutInfos == null){
			return;
		}
		int sectionSize = aboutInfos.size();
		// pos counts sections from 1, so with three sections dividers follow sections 1 and 2
		// only. A section of any other type still gets its title row but no body and no divider.
		int pos = 1;
		for(AboutInfo info : aboutInfos){
			final RelativeLayout titleRow = createTitleRow(info);
			addToContainer(titleRow);
			final String type = info.getType();
			if("string".equals(type)){
				addToContainer(createStringBlock(info));
				if(pos < sectionSize){
					addDivider();
				}
			}else if("objArray".equals(type)){
				TableLayout table = createTable(info.getNestContent());
				addToContainer(table);
				if(pos < sectionSize){
					addDivider();
				}
			}else if("strArray".equals(type)){
				addToContainer(createArrayBlock(info));
				if(pos < sectionSize){
					addDivider();
				}
			}
			pos++;
		}
		
	}
	
	/**
	 * Called from each constructor. A ScrollView takes a single direct child, which is why all
	 * other views go through container.
	 */
	private LinearLayout initContainer() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(0, 0, 0, dpToPx(20));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(dpToPx(10), dpToPx(10), 0, dpToPx(20));
		addView(container, lp);
		return container;
	}
	
	private RelativeLayout createTitleRow(AboutInfo info){
		RelativeLayout titleView = new RelativeLayout(getContext());
		final RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleViewLp);
		
		// The 4x15dp red bar gets the fixed id 100 so the title text can be placed RIGHT_OF it;
		// setId and the rule must use the same id.
		RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(dpToPx(4), dpToPx(15));
		lineLp.leftMargin = dpToPx(8);
        lineLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lineLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        View line = new View(getContext());
        line.setId(100);
        line.setBackgroundColor(0xFFCC3020);
        titleView.addView(line, lineLp);
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tvLp.leftMargin = dpToPx(8);
        tvLp.addRule(RelativeLayout.RIGHT_OF, 100);
        TextView titleTv = new TextView(getContext());
		titleTv.setTextSize(18);
		titleTv.setTextColor(0xFF3F3F3F);
		titleTv.setSingleLine(true);
		titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleTv.setText(info.getTitle());
		titleView.addView(titleTv, tvLp);
		
		return titleView;
	}
	
	private TableLayout createTable(List<AboutInfo> infos){
		final TableLayout infoTable = new TableLayout(getContext());
		// Column 1 holds the values, so it stretches to take the leftover width while the keys
		// keep their natural width.
		infoTable.setColumnStretchable(1, true);
		infoTable.setPadding(dpToPx(10), dpToPx(10), 0, 0);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoTable.setLayoutParams(lp);
		for(AboutInfo info : infos){
			final TableRow row = createRow(info);
			infoTable.addView(row, lp);
		}
		return infoTable;
	}
	
	private TableRow createRow(AboutInfo info){
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final TableRow row = new TableRow(getContext());
		row.setLayoutParams(lp);
		TableRow.LayoutParams itemLp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, dpToPx(26));
		itemLp.leftMargin = dpToPx(8);
		final TextView keyTv = new TextView(getContext());
		keyTv.setTextSize(15);
		keyTv.setTextColor(0xFF8F8F8F);
		keyTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		row.addView(keyTv, itemLp);
		TableRow.LayoutParams valueLp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		valueLp.leftMargin = dpToPx(8);
		final TextView valueTv = new TextView(getContext());
		valueTv.setTextSize(15);
		valueTv.setTextColor(0xFF4F4F4F);
		valueTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		row.addView(valueTv, valueLp);
		// Only string-typed nested entries fill the two cells; an entry of any other type still
		// adds a row, left blank.
		if("string".equals(info.getType())){
			keyTv.setText(info.getTitle());
			valueTv.setText(info.getStringContent());
		}
		return row;
	}
	
	private LinearLayout createStringBlock(AboutInfo info){
		final LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(dpToPx(10), dpToPx(10), 0, 0);
		container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		final TextView textv = createStringView(info);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.addView(textv, lp);
		
		return container;
	}

	private TextView createStringView(AboutInfo info){
		final TextView textv = new TextView(getContext());
		textv.setGravity(Gravity.LEFT);
		textv.setTextColor(0xFF4F4F4F);
		textv.setTextSize(15);
		textv.setText(info.getStringContent());
		return textv;
	}
	
	private LinearLayout createArrayBlock(AboutInfo info){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final LinearLayout container = new LinearLayout(getContext());
		container.setPadding(dpToPx(10), dpToPx(10), 0, 0);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(lp);
		final LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final List<String> array = info.getArrayContent();
		if(array != null){
			// drop duplicate entries, keeping their first order
			List<String> normalArr = new ArrayList<>();
			for(String item : array){
				if(!normalArr.contains(item)){
					normalArr.add(item);
				}
			}
			
			// Cells are filled in groups of four: index i goes to row i / 4, cell i % 4. With six
			// unique items, two rows are made, and the last two cells of the second row stay empty
			// and unstyled.
			final int size = normalArr.size();
			LinearLayout row = null;
			for(int i = 0; i < size; i++){
				if(i % 4 == 0){
					row = createArrayRow();
					container.addView(row, rowLp);
				}
				if(row != null){
					TextView arrayTv = (TextView) row.getChildAt(i % 4);
					applyTextStyle(arrayTv,normalArr.get(i));
					arrayTv.setText(normalArr.get(i));
					arrayTv.setBackgroundResource( R.drawable.star_frame);
				}
			}
		}
		return container;
	}
	
	private LinearLayout createArrayRow(){
		final LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER);
		row.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(30));
		lp.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		// MATCH_PARENT width with weight 1 on all four cells splits the row width evenly, however
		// long each text is.
		lp.weight = 1;
		for(int i = 0; i < 4; i++){
			TextView tv = new TextView(getContext());
			tv.setTextColor(0xFF4F4F4F);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
			row.addView(tv, i, lp);
		}
		return row;
	}
	
	private void addToContainer(View view){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = dpToPx(10);
		container.addView(view, lp);
	}
	
	private void addDivider(){
		// 0.5dp truncates to 0px at density 1.0 (and 1px at 2.0), so the max keeps the line at
		// least one pixel tall.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dpToPx(0.5f)));
		lp.setMargins(dpToPx(5), dpToPx(10), 0, dpToPx(10));
		final View separator = new View(getContext());
		separator.setBackgroundColor(0xFFAFAFAF);
		container.addView(separator, lp);
	}
	
	private int dpToPx(float dp){
		// The cast truncates rather than rounds: 0.5dp at density 1.5 gives 0.75 and becomes 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
	}
	
	private void applyTextStyle(TextView textv, String text){
		// Shorter labels get larger text: 2 chars or fewer get 18sp, 3 chars 16sp, 4 chars 14sp,
		// and longer ones 10sp, kept to one line and cut with an end ellipsis. Empty text keeps
		// the default size.
		if(!TextUtils.isEmpty(text)){
			int textLength = text.length();
			if(textLength <= 2){
				textv.setTextSize(18);
			}else if(textLength <= 3){
				textv.setTextSize(16);
			}else if(textLength <= 4){
				textv.setTextSize(14);
			}else {
				textv.setTextSize(10);
			}
			textv.setSingleLine(true);
			textv.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	/**
	 * Only stored here; nothing in this class reads it when building views.
	 */
	public boolean getRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isAboutInfosNull() {
		return aboutInfos == null;
	}
	
	/**
	 * Removes the views but leaves aboutInfos as it was, so isAboutInfosNull can still report
	 * false afterwards.
	 */
	public void clearContainer(){
		container.removeAllViews();
	}
	
}
