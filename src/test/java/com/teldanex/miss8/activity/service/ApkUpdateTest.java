/*
 * Follows an APK update from the download request to the installer. APKDownLoadService queues a
 * DownloadManager request and stores its id in the miss8_apk preferences under apk_update. A
 * DOWNLOAD_COMPLETE broadcast carrying that id, with the request marked successful, starts the
 * installer view, leaves a notification that opens InstallAPKActivity, and clears the stored id. A
 * different id, or a failed status, starts nothing. InstallAPKActivity's sure button opens the
 * installer on the file path, and its cancel button only finishes.
 */
package com.teldanex.miss8.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.StandInServer;

/**
 * The APK update: APKDownLoadService downloads the file its intent names, the finished download
 * posts the notice that opens InstallAPKActivity, and UpdataBroadcastReceiver hands the file to
 * the installer. Robolectric's DownloadManager stands in for the phone's and fetches nothing, so
 * the test fetches the file from the stand-in server where the download would put it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {

	/**
	 * The file the download asks for, under the app's default server address; the first test also
	 * fetches it directly.
	 */
	private static final String URL = HttpConfig.DEF_SERVER + "files/miss8.apk";

	@Test
	public void downloadNotifiesAndInstalls() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<APKDownLoadService> service = Robolectric.buildService(APKDownLoadService.class,
				new Intent(app, APKDownLoadService.class).putExtra("url", URL)).create().startCommand(0, 1);

		// -1 is the default when nothing is stored. The stored id must match the one the service
		// keeps in downloadId.
		long id = app.getSharedPreferences("miss8_apk", Context.MODE_PRIVATE).getLong("apk_update", -1);
		assertEquals(service.get().downloadId, id);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The shadow request records the URI the service asked DownloadManager for.
		assertEquals(URL, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());

		// The fetched bytes are written to apkPath, the path the service gave the download,
		// replacing any earlier file.
		File apk = new File(service.get().apkPath);
		try (InputStream in = new URL(URL).openStream()) {
			Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The receiver checks the request's status, not only the broadcast: with STATUS_FAILED the
		// same broadcast installs nothing, as the third test shows.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();

		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// After the successful completion is handled, the stored id is back to the -1 default.
		assertEquals(-1, app.getSharedPreferences("miss8_apk", Context.MODE_PRIVATE).getLong("apk_update", -1));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(nm).getNotification(APKDownLoadService.NOTIFICATION_ID);
		assertNotNull(notice);
		// getSavedIntent yields the intent wrapped in the notification's PendingIntent. Its path
		// extra must name the downloaded file.
		Intent install = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(InstallAPKActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(apk.getPath(), install.getStringExtra("path"));

		InstallAPKActivity dialog = Robolectric.buildActivity(InstallAPKActivity.class, install).setup().get();
		// The sure button starts the installer view on the file's path, cancels the notification
		// and finishes the dialog.
		dialog.findViewById(R.id.sure).performClick();
		Intent view = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk.getPath(), view.getData().getPath());
		assertNull(shadowOf(nm).getNotification(APKDownLoadService.NOTIFICATION_ID));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void anotherDownloadIsLeftAlone() {
		Application app = RuntimeEnvironment.getApplication();
		// Stores id 7 and then completes id 8. The receiver ignores an id that is not its own and
		// keeps 7. commit writes synchronously, so the value is in place before the broadcast.
		app.getSharedPreferences("miss8_apk", Context.MODE_PRIVATE).edit().putLong("apk_update", 7).commit();
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 8L));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(7, app.getSharedPreferences("miss8_apk", Context.MODE_PRIVATE).getLong("apk_update", -1));
	}

	@Test
	public void aFailedDownloadIsNotInstalledAndItsIdIsCleared() {
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The request is queued through DownloadHelper directly, without the service, and its id
		// comes back for the broadcast.
		long id = DownloadHelper.download(app, URL, "miss8", "miss8.apk", "apk_update");
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// A failed download clears the stored id as well.
		assertEquals(-1, app.getSharedPreferences("miss8_apk", Context.MODE_PRIVATE).getLong("apk_update", -1));
	}

	@Test
	public void cancelLeavesWithoutInstalling() {
		InstallAPKActivity dialog = Robolectric.buildActivity(InstallAPKActivity.class,
				new Intent().putExtra("path", "/nowhere.apk")).setup().get();
		dialog.findViewById(R.id.cancle).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}
}
