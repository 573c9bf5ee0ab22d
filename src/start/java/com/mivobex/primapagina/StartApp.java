/*
 * Launches the main activity under Robolectric with native graphics, against a local file server
 * on the folder named by the stub.folder property, and prints what a user would see. The title is
 * printed first. Queued main-looper work is run, and then the decor view is drawn into a bitmap
 * and saved as a PNG before any tab is switched, so the picture shows the first tab. Each tab is
 * then selected in turn and its rows are printed. The server is stopped in finally, so a failure
 * at any step still frees its ports.
 */
package com.mivobex.primapagina;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.FileServer;

/**
 * The start: launches MainActivity under Robolectric as Android does, with the stand-in server
 * serving stubs/sample, prints each tab's title and rows and writes the screen to
 * target/start-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		FileServer server = FileServer.start(new File(System.getProperty("stub.folder")));
		try {
			// Set before the activity is built, because setup() runs create, start and resume at
			// once.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ActionBar bar = activity.getSupportActionBar();
			System.out.println(bar.getTitle().toString().trim());
			// Runs the work posted during startup, so the screen is laid out before it is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen written to target/start-screen.png");
			for (int t = 0; t < bar.getTabCount(); t++) {
				bar.selectTab(bar.getTabAt(t));
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("[" + bar.getTabAt(t).getText() + "]");
				// Pages are found by the tag form android:switcher:<pager id>:<position>; the cast
				// assumes every page is a ListFragment.
				ListFragment page = (ListFragment) activity.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.pager + ":" + t);
				ListAdapter rows = page.getListAdapter();
				for (int r = 0; r < rows.getCount(); r++) {
					View row = rows.getView(r, null, page.getListView());
					// regione is null for rows whose layout has no region field, and then only the
					// name is printed.
					TextView regione = (TextView) row.findViewById(R.id.nome_regione);
					System.out.println("  " + ((TextView) row.findViewById(R.id.nome_giornale)).getText()
							+ (regione == null ? "" : "  (" + regione.getText() + ")"));
				}
			}
		} finally {
			server.stop();
		}
	}
}
