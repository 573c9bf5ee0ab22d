/*
 * Lists the favourite newspapers. The full Giornali list arrives in the "l_giornale" intent extra,
 * and only items whose getChecked() is true are kept and shown through MyCustomAdapter_Preferiti.
 * The screen also loads a banner ad, and tapping a row opens JpegView with that Giornali in the
 * "Giornale" extra.
 */
package com.mivobex.primapagina;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Preferiti extends SherlockListActivity implements AdapterView.OnItemClickListener{
	ArrayList<Giornali> lista_giornali;
	ArrayList<Giornali> lista_preferiti;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferiti);
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		this.getSupportActionBar().setTitle(Html.fromHtml("<h1><font color='#38C352' face='Times New Roman'> I Miei Preferiti </font></h1>"));
		this.getSupportActionBar().setIcon(R.drawable.star_check_min);
		// The caller must pass this extra as an ArrayList of Giornali, because the loop below
		// iterates it directly.
		lista_giornali = (ArrayList<Giornali>)this.getIntent().getSerializableExtra("l_giornale");
		
		//Creo la lista dei preferiti. Cerco checked in lista giornali e in caso vero lo aggiungo a lista preferiti
		
		lista_preferiti = new ArrayList<Giornali>();
		
		// Favourites keep their order from the full list. If nothing is checked, the list and the
		// screen stay empty.
		for (Giornali g: lista_giornali){
			if(g.getChecked()){
				lista_preferiti.add(g);
			}
		}
		
		MyCustomAdapter_Preferiti adapter = new MyCustomAdapter_Preferiti(getApplicationContext(), R.layout.riga_adapter_locali, lista_preferiti);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
		
		Log.d("PREFERITI", "Aggiunta ListView Preferiti");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, JpegView.class);
		// The item is read through the list adapter, which was built on lista_preferiti, so
		// position indexes the filtered list and not lista_giornali.
		Giornali g = (Giornali) parent.getItemAtPosition(position);
		intent.putExtra("Giornale", g);
		startActivity(intent);
	}

}
