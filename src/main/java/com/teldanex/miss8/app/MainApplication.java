package com.teldanex.miss8.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;

/**
 * The app: sets up the image loader and hands out the common request parameters.
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** The parameters every request to the server carries (the user, the device, the version). */
	public CommonRequestParam getRequestParam() {
		return CommonRequestParam.getCRP();
	}
}
