/*
 * Checks favourites kept as one paper name per line in myPreferiti.txt, in the app's files folder.
 * Ticking a row's box appends its name and unticking removes it, and a new start reads the file
 * back into the ticks. deleteRow is tested on its own against duplicate lines. The Preferiti
 * screen is opened from the menu and checked for its rows and for the JpegView intent that its tap
 * sends.
 */
package com.mivobex.primapagina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 and 6: ticking favourites, and the Preferiti screen. */
public class FavouritesTest extends AppTestBase {

	static File favourites() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "myPreferiti.txt");
	}

	static String favouritesText() throws Exception {
		return new String(Files.readAllBytes(favourites().toPath()));
	}

	@Test
	public void tickingAddsAndUntickingRemovesAndTicksShowOnTheNextStart() throws Exception {
		MainActivity activity = startApp();
		// Row 0 of tab 0, then row 0 of tab 2; the expected text lists the names in click order,
		// each ending with a newline.
		CheckBox quotidiano = (CheckBox) tab(activity, 0).getChildAt(0).findViewById(R.id.checkBox);
		quotidiano.performClick();
		CheckBox lombarda = (CheckBox) tab(activity, 2).getChildAt(0).findViewById(R.id.checkBoxLocali);
		lombarda.performClick();
		assertEquals("Il Quotidiano\nCronaca Lombarda\n", favouritesText());

		quotidiano = (CheckBox) tab(activity, 0).getChildAt(0).findViewById(R.id.checkBox);
		quotidiano.performClick();
		assertEquals("Cronaca Lombarda\n", favouritesText());

		// A second activity in the same sandbox reads the same file, so only Cronaca Lombarda
		// should start ticked.
		MainActivity again = startApp();
		assertFalse(((CheckBox) tab(again, 0).getChildAt(0).findViewById(R.id.checkBox)).isChecked());
		assertTrue(((CheckBox) tab(again, 2).getChildAt(0).findViewById(R.id.checkBoxLocali)).isChecked());
	}

	@Test
	public void deleteRowRemovesEveryCopyAndKeepsTheOthers() throws Exception {
		// Il Quotidiano appears twice; after deleteRow both lines are gone and the other two keep
		// their order.
		Files.write(favourites().toPath(), "Il Quotidiano\nQuotidiano HD\nIl Quotidiano\nCronaca Lombarda\n".getBytes());
		// An adapter over an empty list is enough here, since only the file is checked afterwards.
		new MyCustomAdapter_Altri(RuntimeEnvironment.getApplication(), R.layout.riga_adapter_altri,
				new ArrayList<Giornali>()).deleteRow("Il Quotidiano");
		assertEquals("Quotidiano HD\nCronaca Lombarda\n", favouritesText());
	}

	@Test
	public void preferitiListsTheTickedPapersAndOpensOne() {
		MainActivity activity = startApp();
		// Cronaca Lombarda is ticked before Gazzetta del Nord, yet the rows below are expected in
		// the opposite order.
		tab(activity, 2).getChildAt(0).findViewById(R.id.checkBoxLocali).performClick();
		tab(activity, 0).getChildAt(1).findViewById(R.id.checkBox).performClick();
		shadowOf(activity).clickMenuItem(R.id.preferiti);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Preferiti.class.getName(), intent.getComponent().getClassName());

		Preferiti preferiti = Robolectric.buildActivity(Preferiti.class, intent).setup().get();
		idle();
		assertEquals("I Miei Preferiti", preferiti.getSupportActionBar().getTitle().toString().trim());
		ListView list = preferiti.getListView();
		assertEquals(2, list.getChildCount());
		// Each pair is the paper name and the expected region text, which is empty for Gazzetta
		// del Nord.
		String[][] rows = { { "Gazzetta del Nord", "" }, { "Cronaca Lombarda", "Lombardia" } };
		for (int r = 0; r < rows.length; r++) {
			assertEquals(rows[r][0], ((TextView) list.getChildAt(r).findViewById(R.id.nome_giornale)).getText().toString());
			assertEquals(rows[r][1], ((TextView) list.getChildAt(r).findViewById(R.id.nome_regione_preferiti)).getText().toString());
		}

		// Tapping row 1 should start JpegView with the whole Giornali object under the "Giornale"
		// extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(preferiti).getNextStartedActivity();
		assertEquals(JpegView.class.getName(), open.getComponent().getClassName());
		assertEquals("Cronaca Lombarda", ((Giornali) open.getSerializableExtra("Giornale")).getNome());
	}
}
