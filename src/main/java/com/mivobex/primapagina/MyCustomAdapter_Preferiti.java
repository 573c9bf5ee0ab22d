/*
 * Read-only list adapter for the favourites screen. Each getView call inflates
 * riga_adapter_preferiti and fills avatar, name and flag from a private copy of the given list; it
 * has no checkbox and does not touch the favourites file.
 */
package com.mivobex.primapagina;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCustomAdapter_Preferiti extends ArrayAdapter<Giornali> {

	String MYCUSTOMADAPTER = "MyCustomAdapter_Preferiti";
	Context context;
	ArrayList <Giornali> newspapers_list;
	
	/**
	 * Copies the given list so getView reads its own list; the superclass keeps the one passed in.
	 */
	public MyCustomAdapter_Preferiti(Context context, int riga_adapter, ArrayList<Giornali> newspapers_list) {
		super(context, riga_adapter, newspapers_list);
		
		this.context = context;
		this.newspapers_list = new ArrayList<Giornali>();
		this.newspapers_list.addAll(newspapers_list);
		Log.d(MYCUSTOMADAPTER, "Codice Adpter: " +riga_adapter);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.riga_adapter_preferiti, parent, false);
		
			ImageView icona = (ImageView)view.findViewById(R.id.icona);
			TextView nome_giornale = (TextView)view.findViewById(R.id.nome_giornale);
			ImageView bandiera = (ImageView)view.findViewById(R.id.bandiera);
			TextView nome_regione = (TextView)view.findViewById(R.id.nome_regione_preferiti);

			Giornali g = newspapers_list.get(position);

			// Set Icona del File XML. NON modificare il TIPO !!!!!!!!!!!!!!!!
			icona.setImageResource(g.getAvatar());
			nome_giornale.setText(g.getNome());
			// The region line shows nazione only when territorio is exactly locali and is blank
			// for every other row.
			bandiera.setImageResource(g.getBandierina());
			
			// Set nome della Regione per i giornali Locali
			if (g.getTerritorio().equals("locali"))
				nome_regione.setText(g.getNazione());
			else
				nome_regione.setText("");

		return view;
	}
	
}
