/*
 * Opens papers' front pages the way a user does. It starts the main activity, taps a row of a tab,
 * builds JpegView from the intent that the tap started, and then waits on real threads until its
 * progress dialog closes. Assertions then read the file server's request log, the saved image in
 * the external cache, the action bar and the shown dialogs. Separate cases cover plain links,
 * dated links, scraped pages, a missing image, the interstitial count, the share intent and the
 * website menu item.
 */
package com.mivobex.primapagina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 7 to 9: the front page, its share item and the website item. */
public class JpegViewTest extends AppTestBase {

	/** Taps a row of a tab and returns the intent the tap starts. */
	static Intent tap(MainActivity activity, int tab, int row) {
		// tab() selects and lays out the tab first, so getChildAt(row) is a real row view;
		// performItemClick then runs the list's click listener.
		ListView list = tab(activity, tab);
		list.performItemClick(list.getChildAt(row), row, row);
		return shadowOf(activity).getNextStartedActivity();
	}

	static JpegView openFrontPage(int tab, int row) throws InterruptedException {
		return load(tap(startApp(), tab, row));
	}

	static JpegView load(Intent intent) throws InterruptedException {
		JpegView view = Robolectric.buildActivity(JpegView.class, intent).setup().get();
		// Loading runs in the background, so the main looper is idled until the progress dialog is
		// gone, within idleUntil's 30-second limit.
		idleUntil(() -> !view.pd.isShowing());
		return view;
	}

	@Test
	public void aLinkIsFetchedSavedAndShownAndItsBitlyRequested() throws Exception {
		JpegView view = openFrontPage(0, 0);
		assertEquals("Il Quotidiano", view.getSupportActionBar().getTitle().toString().trim());
		File saved = new File(view.pathName);
		assertEquals(view.getExternalCacheDir(), saved.getParentFile());
		// The saved name is digits, then the paper's name, then _PrimaPagina.png;
		// startDeletesOnlyOldFrontPages relies on a name of this form.
		assertTrue(saved.getName().matches("\\d+Il Quotidiano_PrimaPagina\\.png"));
		// The saved file must match the served prime/quotidiano.png byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(SAMPLE, "prime/quotidiano.png").toPath()),
				Files.readAllBytes(saved.toPath()));
		assertNotNull(view.mImageView.getDrawable());
		assertNotNull(view.mAttacher);
		assertTrue(server.requests.contains("GET /prime/quotidiano.png"));
		assertTrue(server.requests.contains("GET /bitly/quotidiano"));
	}

	@Test
	public void link1FillsTheEditionDateAndNoBitlyIsAskedForA() throws Exception {
		JpegView view = openFrontPage(0, 1);
		assertNotNull(view.mAttacher);
		// The expected request is the link with its placeholders replaced by the view's own date
		// strings; the regex then requires a four-digit year and a two-digit month and day.
		String expected = "GET /prime/nord.png?data=" + view.yearString + "-" + view.monthString + "-" + view.dayString;
		assertTrue(server.requests.toString(), server.requests.contains(expected));
		assertTrue(expected.matches(".*data=\\d{4}-\\d{2}-\\d{2}"));
		assertFalse(server.requests.toString().contains("/bitly/"));
	}

	@Test
	public void jsoup1ScrapesThePageForTheImageWithThePaperCode() throws Exception {
		JpegView view = openFrontPage(1, 0);
		assertNotNull(view.mAttacher);
		// The indexes give the order: the image must be requested after the page, and logo.png,
		// the other image, must never be fetched.
		int page = server.requests.indexOf("GET /pagine/sportivo.html");
		assertTrue(page >= 0);
		assertTrue(server.requests.indexOf("GET /prime/cs_prima.png") > page);
		assertFalse(server.requests.contains("GET /prime/logo.png"));
	}

	@Test
	public void asFallsBackToItsFixedImageWhenTheFirstScrapeFails() throws Exception {
		// A Giornali built by hand whose link points at pagine/assente.html, a page this case
		// expects the server to lack.
		Giornali as = new Giornali();
		as.tipo = "LINK";
		as.nome = "AS";
		as.pre = "as";
		as.link = "http://localhost:8089/pagine/assente.html";
		as.bitly = "a";
		JpegView view = load(new Intent(RuntimeEnvironment.getApplication(), JpegView.class).putExtra("Giornale", as));
		// After the failed scrape, view.link must hold this fixed image address, and the Avviso
		// dialog must be shown.
		assertEquals("https://dl.dropboxusercontent.com/s/4v36simb8066633/as.jpg", view.link);
		assertTrue(server.requests.contains("GET /pagine/assente.html"));
		shownDialog("Avviso");
	}

	@Test
	public void aMissingImageShowsTheAvvisoDialog() throws Exception {
		JpegView view = openFrontPage(5, 1);
		// mAttacher stays null when no image could be shown; the dialog message names the paper.
		assertNull(view.mAttacher);
		AlertDialog dialog = shownDialog("Avviso");
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Le Journal Absent non è al momento disponibile"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theInterstitialShowsOnTheFirstFourthAndSeventhLoad() throws Exception {
		// The counter is static and shared by every JpegView in the JVM, so it is reset to count
		// from zero. shownAfter[n] is the number of logged show() calls after load n+1; loads 1, 4
		// and 7 each add one.
		JpegView.adFullScreen = 0;
		JpegView first = openFrontPage(0, 0);
		int[] shownAfter = { 1, 1, 1, 2, 2, 2, 3 };
		assertEquals(shownAfter[0], ShadowLog.getLogsForTag("InterstitialAd").size());
		for (int n = 1; n < shownAfter.length; n++) {
			load(first.getIntent());
			assertEquals(shownAfter[n], ShadowLog.getLogsForTag("InterstitialAd").size());
		}
	}

	@Test
	public void shareCarriesTheSavedImageAndTheText() throws Exception {
		JpegView view = openFrontPage(0, 0);
		assertNotNull(view.mShareActionProvider);
		// ActivityChooserModel is reached by reflection; get(Context, String) with the default
		// share history file name returns the model that holds the intent set on the provider.
		Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
		Method get = model.getMethod("get", android.content.Context.class, String.class);
		Method getIntent = model.getMethod("getIntent");
		get.setAccessible(true);
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(get.invoke(null, view, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		// The stream must be a file: Uri whose path is the saved image's path.
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", stream.getScheme());
		assertEquals(view.pathName, stream.getPath());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("#PrimaPagina"));
	}

	@Test
	public void websiteOpensMywebviewWithTheSiteAndNothingForNoSito() throws Exception {
		MainActivity activity = startApp();
		// The Gazzetta del Nord intent is taken first but loaded only at the end; its website is
		// No_Sito, so the menu item must start no activity.
		Intent nord = tap(activity, 0, 1);
		JpegView view = load(tap(activity, 0, 0));
		shadowOf(view).clickMenuItem(R.id.website);
		Intent intent = shadowOf(view).getNextStartedActivity();
		assertEquals(Mywebview.class.getName(), intent.getComponent().getClassName());
		Mywebview web = Robolectric.buildActivity(Mywebview.class, intent).setup().get();
		assertEquals("Il Quotidiano", web.getSupportActionBar().getTitle().toString().trim());
		assertEquals("http://localhost:8089/siti/quotidiano.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		JpegView noSito = load(nord);
		shadowOf(noSito).clickMenuItem(R.id.website);
		assertNull(shadowOf(noSito).getNextStartedActivity());
	}
}
