package com.teldanex.miss8.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.ImageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of an article list (watch tab, reading history, my headlines): title, source, level
 * tag, comment count and, when images are shown, the article's first picture. An item's id is its
 * position. setArticles adds newer articles on top or older ones at the bottom, skipping articles
 * already shown.
 */
public class ArticleAdapter extends BaseAdapter {

	/**
	 * setArticles modes: add newer articles on top, add older ones below. The watch tab's load
	 * (mode 0, the feed's first or next older page) also adds below the rows still shown.
	 */
	public static final int MODE_NEWER = 1;
	public static final int MODE_OLDER = 2;

	private final Context context;
	private List<Article> articles;
	private boolean showImages;
	private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	/**
	 * Shows the given list itself (until setArticles): a caller may change it and call
	 * notifyDataSetChanged.
	 */
	public ArticleAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles != null ? articles : new ArrayList<Article>();
	}

	public void setShowImages(boolean showImages) {
		this.showImages = showImages;
		notifyDataSetChanged();
	}

	/**
	 * Shows list (copied) by mode, MODE_NEWER or else below the rows; an article whose id is
	 * shown already is left out. beginId/endId are not used: ArticleApi keeps the feed's edges.
	 * Returns how many articles were added.
	 */
	public int setArticles(List<Article> list, String beginId, String endId, int mode) {
		Set<String> ids = new HashSet<String>();
		for (Article article : articles) {
			ids.add(article.getArticleId());
		}
		List<Article> added = new ArrayList<Article>();
		if (list != null) {
			for (Article article : list) {
				if (article != null && ids.add(article.getArticleId())) {
					added.add(article);
				}
			}
		}
		List<Article> rows = new ArrayList<Article>();
		if (mode == MODE_NEWER) {
			rows.addAll(added);
			rows.addAll(articles);
		} else {
			rows.addAll(articles);
			rows.addAll(added);
		}
		articles = rows;
		notifyDataSetChanged();
		return added.size();
	}

	public void removeItem(int index) {
		if (index >= 0 && index < articles.size()) {
			articles.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	/** The article at position, or null past the end. */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < articles.size() ? articles.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.article_list_item, parent, false);
		}
		Article article = articles.get(position);
		((TextView) row.findViewById(R.id.article_item_title)).setText(article.getTitle());
		String source = article.getDomainName() != null ? article.getDomainName() : article.getDomain();
		((TextView) row.findViewById(R.id.article_item_source)).setText(source);
		((TextView) row.findViewById(R.id.article_item_comments)).setText(
				context.getString(R.string.watch_comment_count, article.getCommentCount()));
		TextView level = (TextView) row.findViewById(R.id.article_item_level);
		int levelText = levelText(article.getLevel());
		level.setVisibility(levelText != 0 ? View.VISIBLE : View.GONE);
		if (levelText != 0) {
			level.setText(levelText);
		}
		ImageView image = (ImageView) row.findViewById(R.id.article_item_image);
		String imageUrl = showImages ? imageUrl(article) : null;
		image.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
		if (imageUrl != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(imageUrl, image, imageOptions);
		}
		return row;
	}

	private static int levelText(int level) {
		switch (level) {
		case Article.LEVEL_HEADLINE:
			return R.string.watch_level_headline;
		case Article.LEVEL_HOT:
			return R.string.watch_level_hot;
		case Article.LEVEL_SECRETS:
			return R.string.watch_level_secrets;
		default:
			return 0;
		}
	}

	/** The article's list picture: its first thumbnail, else its first image, else none. */
	private static String imageUrl(Article article) {
		List<ImageInfo> thumbs = article.getThumb_image();
		if (thumbs != null && !thumbs.isEmpty() && thumbs.get(0) != null && thumbs.get(0).getUrl() != null) {
			return thumbs.get(0).getUrl();
		}
		List<ImageInfo> images = article.getImageUrlList();
		if (images != null && !images.isEmpty() && images.get(0) != null) {
			return images.get(0).getUrl();
		}
		return null;
	}
}
