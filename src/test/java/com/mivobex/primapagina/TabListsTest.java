/*
 * Selects each of the six tabs in turn and checks that its adapter holds only papers of the tab's
 * territorio, in the expected order. Rows have a region field only on tabs 2 and 4 (locali and
 * rivista), and there it shows the paper's nazione. The second case opens every tab and expects
 * the progress dialogs of four fragments to be still showing, titled Processing....
 */
package com.mivobex.primapagina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 4: each tab lists the papers of its territorio. */
public class TabListsTest extends AppTestBase {

	@Test
	public void eachTabListsItsTerritorioWithRegionsOnLocaliAndRiviste() {
		MainActivity activity = startApp();
		// The first entry of each row is the territorio; the rest are the paper names in list
		// order.
		String[][] tabs = {
				{ "nazionali", "Il Quotidiano", "Gazzetta del Nord" },
				{ "sportivi", "Corriere Sportivo" },
				{ "locali", "Cronaca Lombarda" },
				{ "hd", "Quotidiano HD" },
				{ "rivista", "Settimanale Toscano" },
				{ "esteri", "Diario de Madrid", "Le Journal Absent" } };
		for (int t = 0; t < tabs.length; t++) {
			ListView list = tab(activity, t);
			ListAdapter rows = list.getAdapter();
			List<String> names = new ArrayList<String>();
			for (int r = 0; r < rows.getCount(); r++) {
				Giornali g = (Giornali) rows.getItem(r);
				assertEquals(tabs[t][0], g.getTerritorio());
				// Passing no recycled view builds a fresh row, so the layout that the adapter
				// picks for this row is what gets checked.
				View row = rows.getView(r, null, list);
				names.add(((TextView) row.findViewById(R.id.nome_giornale)).getText().toString());
				TextView regione = (TextView) row.findViewById(R.id.nome_regione);
				assertEquals(t == 2 || t == 4, regione != null);
				if (regione != null) {
					assertEquals(g.getNazione(), regione.getText().toString());
				}
			}
			assertEquals(Arrays.asList(tabs[t]).subList(1, tabs[t].length), names);
		}
	}

	@Test
	public void nazionaliSportiviLocaliAndEsteriShowTheirProcessingDialog() {
		MainActivity activity = startApp();
		for (int t = 0; t < 6; t++) {
			tab(activity, t);
		}
		// The HD and Riviste pages are not checked for a dialog here.
		ProgressDialog[] shown = {
				((Fragment_Nazionali) page(activity, 0)).pd,
				((Fragment_Sportivi) page(activity, 1)).pd,
				((Fragment_Locali) page(activity, 2)).pd,
				((Fragment_Esteri) page(activity, 5)).pd };
		for (ProgressDialog pd : shown) {
			assertTrue(pd.isShowing());
			assertEquals("Processing...", shadowOf(pd).getTitle().toString());
		}
	}
}
