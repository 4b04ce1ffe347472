/*
 * Runs as one Robolectric test that starts the server, sets a fixed GPS fix, builds MainActivity
 * and pumps until requests settle. It then prints the visible texts and renders the decor view
 * into a PNG.
 */
package com.mirotro.chuxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动程序（README: mvn -B test -Dtest=Start）：后台替身服务器起来，Robolectric 扮演手机，启动 BaseApplication 与首页 MainActivity，
 * 打印首页上的文字，并把画面存为 target/start-screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Phone.server();
		// Set before the activity is built, so any location read during setup sees this fix.
		Phone.setPosition(39.9087, 116.3975);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		View root = main.getWindow().getDecorView();
		System.out.println("==== " + main.getClass().getSimpleName() + " ====");
		System.out.print(Phone.texts(root));
		// The size comes from the laid-out decor view; the qualifiers give 360x640 dp at xhdpi's
		// 2x, that is 720x1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory; if target is missing, the
		// FileOutputStream constructor throws.
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("==== " + png.getAbsolutePath() + " ====");
	}
}
