/*
 * Shows the newspapers whose territorio is exactly "esteri" as a list and opens the tapped one in
 * JpegView. On the first onCreateView it takes the full list from MainActivity, starts
 * ProcessingTask (which shows a progress dialog stored in pd) and then filters. Later calls reuse
 * the filtered list.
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

public class Fragment_Esteri extends SherlockListFragment implements AdapterView.OnItemClickListener {
	String FRAGMENTESTERI="Fragment_Esteri";
	ArrayList<Giornali> lista_esteri;
	ArrayList<Giornali> lista_giornali;
	int x=0;
	ProgressDialog pd;
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// x is 0 only before the first view creation, so the fetch, the task and the filter run
		// once per fragment instance; for example, territori "esteri", "hd", "esteri" leave two
		// items.
		if(this.x==0)
		{
			MainActivity mainActivity= (MainActivity) getActivity();
			this.lista_giornali=mainActivity.getGiornali();
			x=1;
			// execute runs onPreExecute at once on this thread, so the dialog is already showing
			// before the filter loop starts.
			new ProcessingTask(this).execute();
			this.lista_esteri= new ArrayList<Giornali>();
			for(Giornali g: this.lista_giornali)
			{
				if(g.territorio.equals("esteri"))
				{
					lista_esteri.add(g);
				}
			}
		}
		MyCustomAdapter_Altri adp= new MyCustomAdapter_Altri(getActivity().getBaseContext(),R.layout.riga_adapter_altri,this.lista_esteri);
		setListAdapter(adp);
		Log.d(FRAGMENTESTERI,"Aggiunto Fragment Esteri");
		return super.onCreateView(inflater, container, savedInstanceState);
    }
	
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
