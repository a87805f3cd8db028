package com.teldanex.miss8;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.teldanex.miss8.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * README's start command: starts the stand-in server, then the app as the phone's launcher would
 * (MainApplication, then MainActivity from its launcher intent), visits the four tabs and saves a
 * picture of each under target/screens/. Not one of the tests (surefire runs *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.teldanex.miss8", MainActivity.class.getName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		File dir = new File("target/screens");
		dir.mkdirs();
		String[] names = { "watch", "scrabble", "seek", "me" };
		for (int i = 0; i < names.length; i++) {
			tabs.setCurrentTab(i);
			settle();
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File(dir, (i + 1) + "-" + names[i] + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file.getAbsolutePath());
		}
	}

	/** Lets the server's answers and the images arrive. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
