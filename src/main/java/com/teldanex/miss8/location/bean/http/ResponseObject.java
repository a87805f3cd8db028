package com.teldanex.miss8.location.bean.http;

/**
 * The server's reply envelope: result 1 means success, data holds the answer.
 */
public class ResponseObject<T> {

	public int result;
	public String message;
	public T data;

	public int getResult() {
		return result;
	}

	public T getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ResponseObject [result=" + result + ", message=" + message + ", data=" + data + "]";
	}
}
