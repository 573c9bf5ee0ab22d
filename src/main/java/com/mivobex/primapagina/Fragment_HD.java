/*
 * Lists the newspapers whose territorio is exactly "hd" and opens the tapped one in JpegView.
 * Unlike most of the other category fragments it starts no background task. The filter runs on the
 * first onCreateView, and each later call binds a new adapter to the same list.
 */
package com.mivobex.primapagina;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

public class Fragment_HD extends SherlockListFragment implements AdapterView.OnItemClickListener {
	String HDFRAGMENT="Fragment_HD";
	ArrayList<Giornali> lista_hd;
	ArrayList<Giornali> lista_giornali;
	int x=0;
	
	
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// x guards one-time work per instance; for example, territori "hd", "esteri", "hd" give
		// lista_hd two items, and later calls skip this block.
		if(this.x==0)
		{
			MainActivity mainActivity= (MainActivity) getActivity();
			this.lista_giornali=mainActivity.getGiornali();
			x=1;
			this.lista_hd= new ArrayList<Giornali>();
			for(Giornali g: this.lista_giornali)
			{
				if(g.territorio.equals("hd"))
				{
					lista_hd.add(g);
				}
			}
		}
		// l'arraylist hd contiene tutti i giornali distribuiti in hd.
		MyCustomAdapter_Altri adp= new MyCustomAdapter_Altri(getActivity().getBaseContext(),R.layout.riga_adapter_altri,this.lista_hd);
		setListAdapter(adp);
		Log.d(HDFRAGMENT,"Aggiunto Fragment Nazionali");
		return super.onCreateView(inflater, container, savedInstanceState);
    }


	
	public void onActivityCreated(Bundle savedInstanceState) { 
	    super.onActivityCreated(savedInstanceState);
	    this.getListView().setOnItemClickListener(this); //Imposto il listener per la listview.
	   }
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent myintent= new Intent(this.getActivity() ,JpegView.class);
		// The item comes from the adapter, so this cast holds only while the adapter is backed by
		// Giornali. Being Serializable lets it travel as the "Giornale" extra.
		Giornali newspaper=(Giornali) parent.getItemAtPosition(position);
		myintent.putExtra("Giornale" ,newspaper);
		this.startActivity(myintent);
	}
	
	
}
