package com.teldanex.miss8.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.UrlArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the seek screens' lists (a tag's articles, search results, the pets list): a tag
 * row shows "#word" and whether it is followed; an article row (Article or UrlArticle) shows its
 * title, its tag, its source and its comment count.
 */
class SeekResultAdapter extends BaseAdapter {

	private final Context context;
	private final List<Object> items = new ArrayList<Object>();
	private List<Tag> followedTags = new ArrayList<Tag>();

	SeekResultAdapter(Context context) {
		this.context = context;
	}

	/** Shows these rows (tags, then articles) in place of the ones shown so far. */
	void setItems(List<?> tags, List<?> articles) {
		items.clear();
		addItems(tags, articles);
	}

	/** Adds rows after those shown. */
	void addItems(List<?> tags, List<?> articles) {
		if (tags != null) {
			items.addAll(tags);
		}
		if (articles != null) {
			items.addAll(articles);
		}
		notifyDataSetChanged();
	}

	/** The tags whose rows say "followed". */
	void setFollowedTags(List<Tag> tags) {
		followedTags = tags != null ? tags : new ArrayList<Tag>();
		notifyDataSetChanged();
	}

	static boolean containsWord(List<Tag> tags, String keyWord) {
		for (Tag tag : tags) {
			if (keyWord != null && keyWord.equals(tag.getKeyWord())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.seek_result_item, parent, false);
		TextView title = (TextView) row.findViewById(R.id.seek_result_title);
		TextView info = (TextView) row.findViewById(R.id.seek_result_info);
		Object item = items.get(position);
		if (item instanceof Tag) {
			Tag tag = (Tag) item;
			title.setText("#" + tag.getKeyWord());
			info.setText(containsWord(followedTags, tag.getKeyWord()) ? R.string.seek_tag_followed
					: R.string.seek_tag_not_followed);
			row.setBackgroundResource(R.color.seek_result_tag_background);
		} else if (item instanceof Article) {
			Article article = (Article) item;
			title.setText(article.getTitle());
			info.setText(context.getString(R.string.seek_article_info, text(article.getKeyWord()),
					text(article.getDomainName()), article.getCommentCount()));
			row.setBackgroundResource(R.color.seek_result_article_background);
		} else {
			UrlArticle article = (UrlArticle) item;
			title.setText(article.getTitle());
			info.setText(context.getString(R.string.seek_article_info, text(article.getKeyWord()),
					text(article.getDomainName()), article.getCommentCount()));
			row.setBackgroundResource(R.color.seek_result_article_background);
		}
		return row;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
