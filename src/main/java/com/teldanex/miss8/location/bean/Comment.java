package com.teldanex.miss8.location.bean;

/**
 * A comment on an article (or a reply to one) as the server sends it: who wrote it, when, the text,
 * how many replies and praises it has. type is set by the comment list to tell which of its lists
 * (hot 1, newest 2) shows the row.
 */
public class Comment {

	private String userName;
	private String commentId;
	private String userId;
	private String time;
	private String comment;
	private int commentCount;
	private int praiseCount;
	private int treadCount;
	private String userImagePath;
	public int type;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getTreadCount() {
		return treadCount;
	}

	public void setTreadCount(int treadCount) {
		this.treadCount = treadCount;
	}

	public String getUserImagePath() {
		return userImagePath;
	}

	public void setUserImagePath(String userImagePath) {
		this.userImagePath = userImagePath;
	}

	@Override
	public String toString() {
		return "Comment [commentId=" + commentId + ", userName=" + userName + ", comment=" + comment
				+ ", praiseCount=" + praiseCount + ", commentCount=" + commentCount + "]";
	}
}
