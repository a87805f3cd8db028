/*
 * Builds the course screen: a ViewPager whose adapter makes one page per entry of two parallel
 * resource arrays, and a text line showing "page n of m". The pager's page-change listener and the
 * first call in onCreateView both go through showPageNumber, so the indicator always matches the
 * visible page. The done button finishes the host activity.
 */
package com.teldanex.miss8.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;

/**
 * The game's course (ScrabbleCourseActivity): one page per step of a round, a picture over its
 * text, swiped through, with the page number below; its button closes the course.
 */
public class CourseFragment extends Fragment {

	/**
	 * PAGE_IMAGES and PAGE_TEXTS are read at the same position, so they must keep the same length
	 * and order; the page count comes from PAGE_IMAGES alone.
	 */
	private static final int[] PAGE_IMAGES = { R.drawable.scrabble_course_1, R.drawable.scrabble_course_2,
			R.drawable.scrabble_course_3, R.drawable.scrabble_course_4 };
	private static final int[] PAGE_TEXTS = { R.string.scrabble_course_page1, R.string.scrabble_course_page2,
			R.string.scrabble_course_page3, R.string.scrabble_course_page4 };

	/**
	 * Set in onCreateView before showPageNumber first runs; showPageNumber needs it.
	 */
	private TextView indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_scrabble_course, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.scrabble_course_pager);
		indicator = (TextView) rootView.findViewById(R.id.scrabble_course_indicator);
		pager.setAdapter(new CoursePagerAdapter(inflater));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageNumber(position);
			}
		});
		rootView.findViewById(R.id.scrabble_course_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The listener fires only when the page changes, so the first number is set here; on a
		// fresh pager the current item is 0, which shows as 1 of 4.
		showPageNumber(pager.getCurrentItem());
		return rootView;
	}

	private void showPageNumber(int position) {
		// Positions start at 0, so 1 is added; for example, position 2 shows as 3 of 4.
		indicator.setText(getString(R.string.scrabble_course_indicator, position + 1, PAGE_IMAGES.length));
	}

	private static class CoursePagerAdapter extends PagerAdapter {

		private final LayoutInflater inflater;

		CoursePagerAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return PAGE_IMAGES.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without attaching it and then added by hand, because
			// instantiateItem must add the view itself; the returned view is its own key, which
			// isViewFromObject checks by identity.
			View page = inflater.inflate(R.layout.scrabble_course_page, container, false);
			((ImageView) page.findViewById(R.id.scrabble_course_image)).setImageResource(PAGE_IMAGES[position]);
			((TextView) page.findViewById(R.id.scrabble_course_text)).setText(PAGE_TEXTS[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Takes out the page view that instantiateItem returned once the pager drops that
			// page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
