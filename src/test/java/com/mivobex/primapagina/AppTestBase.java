package com.mivobex.primapagina;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.FileServer;

/** Starts the stand-in server on stubs/sample for each test, and MainActivity as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final File SAMPLE = new File(System.getProperty("stub.folder"));
	FileServer server;

	// Started in the test's sandbox, where its TLS context comes from Robolectric's Conscrypt.
	@Before
	public void startServer() throws Exception {
		server = FileServer.start(SAMPLE);
		// A new serial queue for each test, as in a newly started app, so that earlier tests'
		// five-second tasks do not hold up this test's.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static MainActivity startApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static ListFragment page(MainActivity activity, int position) {
		return (ListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Selects the tab and returns its list, laid out as the user sees it. */
	static ListView tab(MainActivity activity, int position) {
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(position));
		idle();
		return page(activity, position).getListView();
	}

	/** The shown dialog with this title; the tabs' "Processing..." dialogs may show after it. */
	static AlertDialog shownDialog(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no dialog " + title);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds; background tasks run on real threads. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			idle();
		}
	}
}
