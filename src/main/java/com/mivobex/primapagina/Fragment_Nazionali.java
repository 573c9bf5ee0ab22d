/*
 * Shows the newspapers whose territorio is exactly "nazionali" and starts JpegView with the one
 * tapped. On the first onCreateView it takes the full list from MainActivity, starts a
 * NazionaliFragmentTask given this fragment, and copies the matches into lista_nazionale. Every
 * onCreateView then wraps that list in a new adapter.
 */
package com.mivobex.primapagina;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

public class Fragment_Nazionali extends SherlockListFragment  implements AdapterView.OnItemClickListener
{
	String NAZIONALIFRAGMENT="Fragment_Nazionali";
	ArrayList<Giornali> lista_nazionale;
	ArrayList<Giornali> lista_giornali;
	int x=0;
	ProgressDialog pd;
	/**
	 * setListAdapter is called before super.onCreateView builds the list view. ListFragment holds
	 * the adapter and attaches it when the list is set up.
	 */
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		if(this.x==0)
		{
			MainActivity mainActivity= (MainActivity) getActivity(); //predo riferimento per estrarre l'arraylist di giornali.
			this.lista_giornali=mainActivity.getGiornali();
			x=1;
			new NazionaliFragmentTask(this).execute();
			this.lista_nazionale= new ArrayList<Giornali>();
			for(Giornali g: this.lista_giornali)
			{
				if(g.territorio.equals("nazionali"))
				{
					lista_nazionale.add(g); //estraggo i giornali desiderati. --> nazionali.
				}
			}
		}
		//carico il custom adapter.
		MyCustomAdapter_Altri adp= new MyCustomAdapter_Altri(getActivity().getBaseContext(),R.layout.riga_adapter_altri,this.lista_nazionale);
		setListAdapter(adp);
		Log.d(NAZIONALIFRAGMENT,"Aggiunto Fragment Nazionali");
		return super.onCreateView(inflater, container, savedInstanceState);
    }

	/**
	 * The listener is attached here rather than in onCreateView because getListView needs the view
	 * that onCreateView has already returned.
	 */
	public void onActivityCreated(Bundle savedInstanceState) { 
	    super.onActivityCreated(savedInstanceState);
	    this.getListView().setOnItemClickListener(this); //Imposto il listener per la listview.
	   }
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent myintent= new Intent(this.getActivity() ,JpegView.class);
		Giornali newspaper=(Giornali) parent.getItemAtPosition(position);
		myintent.putExtra("Giornale" ,newspaper);
		this.startActivity(myintent);
	}
}
