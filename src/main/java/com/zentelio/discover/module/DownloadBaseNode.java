/*
 * Node that can show a bitmap downloaded from a URL. Setting a non-null URL registers it with
 * TextureUtils, which fills bitmap_download at once if the bitmap is cached, or later when it
 * arrives.
 */
package com.zentelio.discover.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zentelio.discover.TextureUtils;

public class DownloadBaseNode extends BaseNode {

	protected String downloadUrl;
	protected Bitmap bitmap_download;
	protected Bitmap bitmap_default;
		
	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
		if(url != null) {
			TextureUtils.addDownloadImage(this);
		}
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setDownloadBitmap(Bitmap bitmap) {
		this.bitmap_download = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {}
}
