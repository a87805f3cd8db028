package com.teldanex.miss8.activity.base;

import com.teldanex.miss8.location.bean.http.ResponseObject;

/**
 * What a background request reports on the main thread: its progress (0 before, 100 after),
 * then a reply with data (onSuccess) or none (onFailure, with the reply or null).
 */
public interface ResultCallback<T> {

	void onProgress(int percent);

	void onSuccess(ResponseObject<T> result);

	void onFailure(ResponseObject<T> result);
}
