/*
 * Lets the user type a comment for one article and post it in the background. The article id, type
 * and count arrive as extras set by EnjoyDetail, and the id is also saved through HintUtil. Each
 * edit trims the text and stores it as the bind message on the CommonRequestParam from
 * MainApplication, which is the object passed to addArticleComment, so the comment reaches the
 * server through that shared state. A server result of 1 closes the screen and, when a comment
 * object came back, returns its fields as string extras that EnjoyDetail's onActivityResult reads.
 * Any other result shows the server message or a generic failure toast.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.Comment;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.DateFormatUtil;
import com.teldanex.miss8.util.HintUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.util.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

public class EnjoydetailComment extends Activity implements
		TextWatcher, View.OnClickListener {

	private static final String TAG = "EnjoydetailComment";
	private TextView sendButton;
	private ImageView backButton;
	private EditText commentEdit;
	String articleId;
	private String commentText;
	private String articleType;
	String commentCount;
	/**
	 * Taken from MainApplication when the activity is constructed; afterTextChanged writes the
	 * comment into it.
	 */
	private CommonRequestParam requestParam = MainApplication.getInstance()
			.getRequestParam();
	private ArticleApi apiClient;
	private Handler handler = new CommentHandler(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.enjoydetailcomment);
		initViews();
		initData();
	}

	private void initViews() {
		this.backButton = ((ImageView) findViewById(R.id.enjoydetailcomment_imageview_back));
		this.backButton.setOnClickListener(this);

		this.sendButton = ((TextView) findViewById(R.id.enjoydetailcomment_imageview_send));
		this.sendButton.setOnClickListener(this);

		this.commentEdit = ((EditText) findViewById(R.id.enjoydetailcomment_edittext_comment));
		this.commentEdit.addTextChangedListener(this);
	}

	private void initData() {
		String msg = requestParam.getBindMessage();
		// Logs whatever text the parameter already holds, or crp=null when it holds none.
		LogUtil.log(TAG, msg == null ? "crp=null" : msg);
		this.apiClient = new ArticleApi();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.articleId = bundle.getString(EnjoyDetail.KEY_ARTICLE_ID);
		this.articleType = bundle.getString(EnjoyDetail.KEY_ARTICLE_TYPE);
		commentCount = bundle.getString(EnjoyDetail.KEY_COMMENT_COUNT);
		Log.i(TAG, "articleId:" + this.articleId + " articleType:"
				+ this.articleType);
		// The article id is saved through HintUtil only when it is non-empty.
		if (!TextUtils.isEmpty(articleId)) {
			HintUtil.save(getApplicationContext(),
					EnjoyDetail.KEY_ARTICLE_ID, articleId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enjoydetailcomment_imageview_back:
			finish();
			break;
		case R.id.enjoydetailcomment_imageview_send:
			if (ConnectivityUtil.isNetworkAvailable(this)) {
				// commentText is null until the first edit. Text made only of whitespace trims to
				// "", e.g. "   " becomes "". Both cases show the prompt toast instead of sending a
				// request.
				if ((this.commentText == null)
						|| (this.commentText.equals("")))
					Toast.makeText(this, "请输入评论！！！", Toast.LENGTH_LONG).show();
				else {
					new AddCommentTask().execute();
				}
			} else {
				Toast.makeText(this, "网络异常！！！", Toast.LENGTH_LONG).show();
			}
		}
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
		// Reads the field rather than s, trims it and copies it into requestParam, so the request
		// carries the latest edit.
		this.commentText = this.commentEdit.getText().toString().trim();
		this.requestParam.setBindMessage(this.commentText);
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the same transition EnjoyDetail used to open this screen, on every close,
		// including after a successful post.
		overridePendingTransition(R.anim.animation_open, R.anim.animation_close);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts the comment off the UI thread. onPreExecute shows a progress dialog, and handleResult
	 * dismisses it whatever the outcome.
	 */
	public class AddCommentTask extends AsyncTask<Void, Void, Integer> {
		Comment comment;
		/**
		 * Starts as "" so a missing response still leads to the generic failure message.
		 */
		String errorMessage = "";

		public AddCommentTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.show(EnjoydetailComment.this);
		}

		protected Integer addComment(Void[] params) {
			// Stays 0 when the call returns no response, and handleResult treats 0 as failure.
			int result = 0;
			ResponseObject data = apiClient.addArticleComment(
					"article", articleId, requestParam);
			LogUtil.log(TAG, "addArticleComment:" + data);
			if (data != null) {
				result = data.getResult();
				errorMessage = data.getMessage();
				comment = (Comment) data.getData();
			}
			return result;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return addComment(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		protected void handleResult(Integer result) {
			ProgressDialogUtil.dismiss();
			if (result == 1) {
				Toast.makeText(EnjoydetailComment.this, "评论成功",
						Toast.LENGTH_LONG).show();
				if (comment != null) {
					// The launch Intent is reused as the result, so the new string fields are
					// added next to the original extras.
					Intent intent = EnjoydetailComment.this.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("userName", comment.getUserName());
					bundle.putString("commentId", comment.getCommentId());
					bundle.putString("userId", comment.getUserId());
					// The time is formatted here by DateFormatUtil instead of being taken from the
					// returned comment.
					String time = new DateFormatUtil()
							.format("yyyy-MM-dd HH:mm:ss");
					bundle.putString("time", time);
					bundle.putString("comment", comment.getComment());
					// Numbers are sent as text, e.g. 0 becomes "0", because EnjoyDetail reads
					// every field with getString and parses it.
					bundle.putString("commentCount",
							comment.getCommentCount() + "");
					bundle.putString("praiseCount", comment.getPraiseCount()
							+ "");
					bundle.putString("treadCount", comment.getTreadCount() + "");
					bundle.putString("imagePath", comment.getUserImagePath());
					intent.putExtras(bundle);
					EnjoydetailComment.this.setResult(RESULT_OK, intent);
				}
				finish();
			} else if ((this.errorMessage != null)
					&& (!this.errorMessage.equals("")))
				Toast.makeText(EnjoydetailComment.this, this.errorMessage,
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(EnjoydetailComment.this, "添加评论失败！！！",
						Toast.LENGTH_LONG).show();
		}
	}
}
