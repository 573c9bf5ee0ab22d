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

/**
 * Lists only the entries whose territorio is "locali", using the locali row layout and adapter.
 */
public class Fragment_Locali extends SherlockListFragment  implements AdapterView.OnItemClickListener 
{
		String FRAGMENT_LOCALI="Fragment_locali";
		ArrayList<Giornali> lista_giornali;
		ArrayList<Giornali> lista_nazionale;
		int x=0;
		ProgressDialog pd;
		@Override
	    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			// x makes the filtering run once per fragment instance; a recreated view reuses the
			// list built the first time.
			if(this.x==0)
			{
				MainActivity Nazionali= (MainActivity) getActivity();
				this.lista_giornali=Nazionali.getGiornali();
				x=1;
				new LocaliWaitTask(this).execute();
				this.lista_nazionale= new ArrayList<Giornali>();
				for(Giornali g: this.lista_giornali)
				{
					// lista_nazionale here collects the "locali" entries; the match is exact and
					// case-sensitive.
					if(g.territorio.equals("locali"))
					{
						lista_nazionale.add(g);
					}
				}
			}
			MyCustomAdapter_Locali adp= new MyCustomAdapter_Locali(getActivity().getBaseContext(),R.layout.riga_adapter_locali,this.lista_nazionale);
			setListAdapter(adp);
			Log.d(FRAGMENT_LOCALI,"Aggiunto Fragment Locale");
			return super.onCreateView(inflater, container, savedInstanceState);
	    }
		
		public void onActivityCreated(Bundle savedInstanceState) { 
		    super.onActivityCreated(savedInstanceState);
		    // Set here because the list view exists only after onCreateView.
		    this.getListView().setOnItemClickListener(this); //Imposto il listener per la listview.
		   }
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent myintent= new Intent(this.getActivity() ,JpegView.class);
			Object obj = parent.getItemAtPosition(position);
			Giornali newspaper=(Giornali) obj;
			// The key "Giornale" must match the one the receiving activity reads.
			myintent.putExtra("Giornale" ,newspaper);
			this.startActivity(myintent);
		}

}// end class.del Fragment locali
