/*
 * Reply screen for a comment on an article. The caller puts the article id, the replied comment's
 * id and text, and its author's name into the intent extras. The edit box starts with a quote of
 * that comment. Each text change trims the input and stores it as the bind message of the shared
 * CommonRequestParam. Send starts PostCommentTask, which posts through ArticleApi.replyComment
 * with that param. On success the new comment's fields go back to the caller as the activity
 * result.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.Comment;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.DateFormatUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.util.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

public class ResponseEnjoydetailComment extends Activity implements
		TextWatcher, View.OnClickListener {
	String username;
	/**
	 * An outer field, so it stays 0 until a response sets it and keeps its value across tasks. 1
	 * means success.
	 */
	private int resultCode;
	private String commentDetail;
	private Handler handler = new CommentHandler(this);
	private String replyId;
	private String replyPrefix = "";
	private CommonRequestParam requestParam;
	private String commentText;
	private EditText commentEdit;
	private ImageView backButton;
	private TextView sendButton;
	String articleId;
	private ArticleApi apiClient;
	private static final String TAG = "EnjoydetailComment";
	String initialText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoydetailcomment);
		initViews();
		// loadArguments must follow initViews, because it writes the quote into commentEdit.
		loadArguments();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.enjoydetailcomment_imageview_back);
		backButton.setOnClickListener(this);
		sendButton = (TextView) findViewById(R.id.enjoydetailcomment_imageview_send);
		sendButton.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.enjoydetailcomment_edittext_comment);
		commentEdit.addTextChangedListener(this);
		commentEdit.setSelection(0);

	}

	private void loadArguments() {
		// Fetched before the setText below, because setText fires afterTextChanged, which writes
		// into this param.
		requestParam = MainApplication.getInstance().getRequestParam();
		LogUtil.log(TAG, requestParam.getBindMessage() == null ? "crp=null"
				: requestParam.getBindMessage());
		apiClient = new ArticleApi();

		Bundle bundle = getIntent().getExtras();
		articleId = bundle.getString(EnjoyDetail.KEY_ARTICLE_ID);
		commentDetail = bundle.getString("commentDetail");
		replyId = bundle.getString("replyId");
		username = bundle.getString("username");
		Log.i(TAG, "articleId:" + articleId + ",commentId:" + replyId);
		// For username "u1" and commentDetail "good", the box starts as "|| @u1:good".
		replyPrefix = "|| @" + username + ":" + commentDetail;
		commentEdit.setText(replyPrefix);
		initialText = commentEdit.getText().toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.enjoydetailcomment_imageview_back:
			finish();
			break;
		case R.id.enjoydetailcomment_imageview_send:
			if (ConnectivityUtil.isNetworkAvailable(this)) {
				// commentText is non-null here because setText in loadArguments already fired
				// afterTextChanged. Send is refused when the trimmed input is empty or still
				// exactly the untouched quote.
				if (commentText.equals("") || commentText.equals(replyPrefix)) {
					Toast.makeText(this, "请输入评论！！！", Toast.LENGTH_LONG).show();
				} else {
					new PostCommentTask().execute();
				}
			} else {
				Toast.makeText(this, "没有网络！！！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies to every close: the back button and the close after a successful post.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		commentText = commentEdit.getText().toString().trim();
		// replyComment gets no text argument, so the reply text reaches it only through this bind
		// message.
		requestParam.setBindMessage(commentText);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public class PostCommentTask extends AsyncTask<Void, Integer, Void> {
		Comment comment;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.show(ResponseEnjoydetailComment.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread. If the response is null, resultCode keeps its earlier
			// value and message stays "", which leads to the generic failure toast.
			ResponseObject<Comment> response = apiClient.replyComment(
					"article", articleId, replyId, requestParam);

			if (response != null) {
				resultCode = response.getResult();
				message = response.getMessage();
				comment = response.getData();
			}
			return null;
		}

		/**
		 * Field initializers run when the task is constructed, so this is "" before doInBackground
		 * even though it is declared below it.
		 */
		String message = "";

		protected void onPostExecute(Void result) {
			ProgressDialogUtil.dismiss();
			if (resultCode == 1) { // 成功
				Toast.makeText(ResponseEnjoydetailComment.this, "评论成功", Toast.LENGTH_LONG).show();
				if (comment != null) {
					// The result reuses the intent that started this screen, so the caller gets
					// back its original extras plus the new comment fields. When comment is null
					// the screen closes with no result set.
					Intent intent = getIntent();
					Bundle data = new Bundle();
					data.putString("userName", comment.getUserName());
					data.putString("commentId", comment.getCommentId());
					data.putString("userId", comment.getUserId());
					data.putString("time",
							new DateFormatUtil().getCurrentTime("yyyy-MM-dd HH:mm:ss"));
					data.putString("comment", comment.getComment());
					data.putString("commentCount",
							comment.getCommentCount() + "");
					data.putString("praiseCount", comment.getPraiseCount() + "");
					data.putString("treadCount", comment.getTreadCount() + "");
					data.putString("imagePath", comment.getUserImagePath());
					intent.putExtras(data);
					setResult(RESULT_OK, intent);
				}
				finish();
			} else {
				// A null or empty server message falls back to the fixed "回复评论失败" text.
				if (message == null || message.equals("")) {// 失败
					Toast.makeText(ResponseEnjoydetailComment.this, "回复评论失败",
							Toast.LENGTH_LONG).show();
				} else {// 显示返回的错误信息
					Toast.makeText(ResponseEnjoydetailComment.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
