package com.teldanex.miss8.location.bean.http;

/**
 * The server's reply envelope: result 1 means success, data holds the answer. A paged answer
 * also tells its page, the number of pages, how many items are left, when it was fetched and the
 * ids of its first and last items.
 */
public class ResponseObject<T> {

	public int result;
	public String message;
	public T data;
	public int pageNum;
	public int totalNo;
	public int residueNum;
	public String lastFetchTime;
	public String beginId;
	public String endId;

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int getTotalNo() {
		return totalNo;
	}

	public int getResidueNum() {
		return residueNum;
	}

	public String getLastFetchTime() {
		return lastFetchTime;
	}

	public String getBeginId() {
		return beginId;
	}

	public String getEndId() {
		return endId;
	}

	@Override
	public String toString() {
		return "ResponseObject [result=" + result + ", message=" + message + ", data=" + data + "]";
	}
}
