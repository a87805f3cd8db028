/*
 * Downloads one image on a new thread and writes it under the app's Pictures folder, then posts a
 * short toast to the main thread with the saved path or a failure text. download checks the
 * address and starts the thread. save does the blocking work and throws IOException when anything
 * fails. The thread logs that exception and shows the failure toast instead.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.teldanex.miss8.util.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves an image from its address into the app's picture folder (external files, Pictures/,
 * under the address's file name), off the main thread, and tells the user where it went.
 */
public class ImageDownloader {

	private static final String TAG = "ImageDownloader";

	public void download(final String imageUrl) {
		// A null or empty address fails at once on the caller's thread, before any thread starts.
		if (imageUrl == null || imageUrl.length() == 0) {
			throw new IllegalArgumentException("no image to download");
		}
		final Context context = AppContext.getContext();
		// Toast needs a thread with a looper, so the result is posted to the main looper instead
		// of being shown from the worker.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(new Runnable() {

			@Override
			public void run() {
				File saved = null;
				try {
					saved = save(context, imageUrl);
				} catch (IOException e) {
					Log.w(TAG, "can't save " + imageUrl, e);
				}
				final String text = saved != null ? "图片已保存到 " + saved.getAbsolutePath() : "图片保存失败";
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, TAG);
		worker.start();
	}

	private static File save(Context context, String imageUrl) throws IOException {
		// getExternalFilesDir gives null when shared storage is unavailable, and the internal
		// files folder is used instead.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't make " + dir);
		}
		// For a path such as /a/b/cat.jpg this gives cat.jpg. When the address has no path
		// segment, the file is named image.png.
		String name = Uri.parse(imageUrl).getLastPathSegment();
		File file = new File(dir, name == null || name.length() == 0 ? "image.png" : name);
		HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
		try {
			// Any status other than 200, such as 404, fails the save before a file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) != -1) {
					out.write(chunk, 0, n);
				}
			} catch (IOException e) {
				out.close();
				file.delete();
				throw e;
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		return file;
	}
}
