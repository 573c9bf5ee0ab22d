/*
 * Starts the main activity against the local server and checks its startup work. This covers the
 * title, the ad banner and six tabs kept in step with the pager, and the removal of old saved
 * front pages from the external cache. It also covers the offline dialog, the parsing of the
 * newspaper list into Giornali with drawable fallbacks and favourite ticks, and the error dialog
 * for a malformed list. Cases that change the network state, the favourites file or the served
 * folder do so before startApp, because the list is read during startup.
 */
package com.mivobex.primapagina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;


import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.FileServer;

/** Jobs 1 to 3: the start, the offline check and the newspaper list. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsSixTabsThatMoveWithThePager() {
		MainActivity activity = startApp();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("Prima Pagina", bar.getTitle().toString().trim());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		String[] tabs = { "Nazionali", "Sportivi", "Locali", "HD", "Riviste", "Esteri" };
		assertEquals(tabs.length, bar.getTabCount());
		for (int t = 0; t < tabs.length; t++) {
			assertEquals(tabs[t], bar.getTabAt(t).getText());
			assertNotNull(bar.getTabAt(t).getIcon());
		}
		// Selecting tab 3 must move the pager, and moving the pager to 5 must select tab 5, so the
		// link must work both ways.
		bar.selectTab(bar.getTabAt(3));
		idle();
		assertEquals(3, activity.mPager.getCurrentItem());
		activity.mPager.setCurrentItem(5);
		idle();
		assertEquals(5, bar.getSelectedNavigationIndex());
	}

	@Test
	public void startDeletesOnlyOldFrontPages() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		// Only the file named like a saved front page, digits followed by _PrimaPagina.png, is
		// expected to be deleted; note.png must survive.
		File old = new File(cache, "1400000000000Il Quotidiano_PrimaPagina.png");
		File other = new File(cache, "note.png");
		new FileOutputStream(old).close();
		new FileOutputStream(other).close();
		startApp();
		assertFalse(old.exists());
		assertTrue(other.exists());
	}

	@Test
	public void offlineDialogClosesTheApp() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = startApp();
		AlertDialog dialog = shownDialog("OPS!!!");
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Devi essere connesso"));
		// The activity must stay open until the dialog's button is pressed.
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listReadsEveryFieldWithFallbacksAndFavourites() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Written before start, so that loading the list marks only this paper as checked; the
		// loop asserts that every other paper is unchecked.
		try (FileOutputStream out = context.openFileOutput("myPreferiti.txt", Context.MODE_PRIVATE)) {
			out.write("Cronaca Lombarda\n".getBytes());
		}
		MainActivity activity = startApp();
		assertEquals(8, activity.getGiornali().size());
		Map<String, Giornali> byName = new HashMap<String, Giornali>();
		for (Giornali g : activity.getGiornali()) {
			byName.put(g.getNome(), g);
			assertEquals(g.getNome().equals("Cronaca Lombarda"), g.getChecked());
		}
		Giornali nord = byName.get("Gazzetta del Nord");
		assertEquals("LINK1", nord.getTipo());
		assertEquals("nazionali", nord.getTerritorio());
		assertEquals("gazzetta_nord", nord.getCdc());
		assertEquals("Italia", nord.getNazione());
		assertEquals("gn", nord.getPre());
		// The link is kept with its placeholders as read; JpegView fills them when the page is
		// opened.
		assertEquals("http://localhost:8089/prime/nord.png?data={a1}-{m1}-{g1}", nord.getLink());
		assertEquals("No_Sito", nord.getWebSite());
		assertEquals("a", nord.getBitly());
		// No drawable named after cdc or nazione: ic_default, and the Italian flag for nazionali.
		assertEquals(R.drawable.ic_default, nord.getAvatar());
		assertEquals(R.drawable.bandiera_italy, nord.getBandierina());
		// Drawables named after cdc and nazione.
		assertEquals(R.drawable.icona_tricolore, byName.get("Il Quotidiano").getAvatar());
		assertEquals(R.drawable.bandiera_italy, byName.get("Il Quotidiano").getBandierina());
		// No flag drawable: the Italian flag for locali, no_icon for any other territorio.
		assertEquals(R.drawable.bandiera_italy, byName.get("Cronaca Lombarda").getBandierina());
		assertEquals(R.drawable.no_icon, byName.get("Settimanale Toscano").getBandierina());
		assertEquals(R.drawable.no_icon, byName.get("Diario de Madrid").getBandierina());
	}

	@Test
	public void aShortLineShowsTheErrorDialog() throws Exception {
		// A one-line list with eight fields, in a temp folder, under the file name that the app
		// fetches.
		File folder = Files.createTempDirectory("csv").toFile();
		Files.write(new File(folder, "AllNewsPaper_Versione_04.csv").toPath(),
				"IMG;nazionali;icona_tricolore;bandiera_italy;Il Quotidiano;qt;http://localhost:8089/q.png;No_Sito\n".getBytes());
		// The old server must stop first, because the new one binds the same ports.
		server.stop();
		server = FileServer.start(folder);
		MainActivity activity = startApp();
		AlertDialog dialog = shownDialog("OPS!!!");
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Qualcosa è andato storto"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
