/*
 * Lists the newspapers whose territorio is exactly "locali", using the locali row layout and
 * adapter, and opens the tapped one in JpegView. The first onCreateView fetches the full list from
 * MainActivity, starts a LocaliWaitTask that is handed this fragment, and then filters. The result
 * stays in lista_locali for later view creations.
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

public class Fragment_Locali extends SherlockListFragment  implements AdapterView.OnItemClickListener 
{
		String FRAGMENT_LOCALI="Fragment_locali";
		ArrayList<Giornali> lista_giornali;
		ArrayList<Giornali> lista_locali;
		int x=0;
		ProgressDialog pd;
		@Override
	    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			// Once x is 1, the task is not started again and no new filtering happens, even if
			// MainActivity's list has changed since.
			if(this.x==0)
			{
				MainActivity mainActivity= (MainActivity) getActivity();
				this.lista_giornali=mainActivity.getGiornali();
				x=1;
				new LocaliWaitTask(this).execute();
				this.lista_locali= new ArrayList<Giornali>();
				for(Giornali g: this.lista_giornali)
				{
					// equals is called on territorio, so each item must have a non-null
					// territorio; the match is exact and case-sensitive.
					if(g.territorio.equals("locali"))
					{
						lista_locali.add(g);
					}
				}
			}
			MyCustomAdapter_Locali adp= new MyCustomAdapter_Locali(getActivity().getBaseContext(),R.layout.riga_adapter_locali,this.lista_locali);
			setListAdapter(adp);
			Log.d(FRAGMENT_LOCALI,"Aggiunto Fragment Locale");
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

}// end class.del Fragment locali
