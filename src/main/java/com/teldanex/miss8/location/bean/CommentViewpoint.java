package com.teldanex.miss8.location.bean;

/**
 * A viewpoint text with its id, the article it belongs to and a count. pointNum is a plain int
 * with no range check.
 */
public class CommentViewpoint {
	private String pointId;
	private String articleId;
	private String viewPoint;
	private int pointNum;

	/**  
	 * pointId  
	 *  
	 * @return  the pointId  
	 */
	public String getPointId() {
		return pointId;
	}

	/**  
	 * pointId  
	 *  
	 * @param pointId the pointId to set  
	 */
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	/**  
	 * articleId  
	 *  
	 * @return  the articleId  
	 */
	public String getArticleId() {
		return articleId;
	}

	/**  
	 * articleId  
	 *  
	 * @param articleId the articleId to set  
	 */
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/**  
	 * viewPoint  
	 *  
	 * @return  the viewPoint  
	 */
	public String getViewPoint() {
		return viewPoint;
	}

	/**  
	 * viewPoint  
	 *  
	 * @param viewPoint the viewPoint to set  
	 */
	public void setViewPoint(String viewPoint) {
		this.viewPoint = viewPoint;
	}

	/**  
	 * pointNum  
	 *  
	 * @return  the pointNum  
	 */
	public int getPointNum() {
		return pointNum;
	}

	/**  
	 * pointNum  
	 *  
	 * @param pointNum the pointNum to set  
	 */
	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

	public CommentViewpoint() {
		super();
	}

	/**
	 * Leaves articleId null; only setArticleId assigns it.
	 */
	public CommentViewpoint(String pointId, String viewPoint, int pointNum) {
		super();
		this.pointId = pointId;
		this.viewPoint = viewPoint;
		this.pointNum = pointNum;
	}

}
