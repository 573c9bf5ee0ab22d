/*
 * List adapter for regional newspapers, drawn with the riga_adapter_locali layout; each row shows
 * avatar, name, flag and the region text taken from nazione. Its checkBoxLocali checkbox keeps the
 * shared private file myPreferiti.txt in step with the row. A tick appends the name, and clearing
 * the tick rebuilds the file without it by deleting the file and appending back the other lines.
 * Afterwards the row's cheked flag is updated and the whole file is logged. MainActivity reads the
 * same file when it loads the catalogue.
 */
package com.mivobex.primapagina;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MyCustomAdapter_Locali extends ArrayAdapter<Giornali> {

	String MYCUSTOMADAPTER = "MyCustomAdapter_Locali";
	Context context;
	ArrayList <Giornali> newspapers_list;
	
	/**
	 * Stores a private copy of the given list for getView; the superclass keeps the original list
	 * object.
	 */
	public MyCustomAdapter_Locali(Context context, int riga_adapter, ArrayList<Giornali> newspapers_list) {
		super(context, riga_adapter, newspapers_list);
		
		this.context = context;
		this.newspapers_list = new ArrayList<Giornali>();
		this.newspapers_list.addAll(newspapers_list);
		Log.d(MYCUSTOMADAPTER, "Codice Adpter: " +riga_adapter);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates a fresh row on each call without using convertView, so every scroll builds new
		// views.
		View view = inflater.inflate(R.layout.riga_adapter_locali, parent, false);
		
			ImageView icona = (ImageView)view.findViewById(R.id.icona);
			TextView nome_giornale = (TextView)view.findViewById(R.id.nome_giornale);
			TextView nome_regione = (TextView)view.findViewById(R.id.nome_regione);
			ImageView bandiera = (ImageView)view.findViewById(R.id.bandiera);
			CheckBox cb = (CheckBox)view.findViewById(R.id.checkBoxLocali);

			Giornali g = newspapers_list.get(position);

			// Set Icona del File XML. NON modificare il TIPO !!!!!!!!!!!!!!!!
			icona.setImageResource(g.getAvatar());
			nome_giornale.setText(g.getNome());
			bandiera.setImageResource(g.getBandierina());
			// For this list the region name comes from the nazione field.
			nome_regione.setText(g.getNazione());
			
			// Checked
			if (g.getChecked())
				cb.setChecked(true);
			else
				cb.setChecked(false);
			
			// The click handler works on the captured Giornali g, so the flag set here is what the
			// next getView for this position shows.
			cb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(cb.isChecked()) {
						Log.d(MYCUSTOMADAPTER, g.getNome() + " è stato aggiunto dai preferiti");
						// A trailing newline keeps one name per line; the readers compare whole
						// lines with equals.
						addPreferiti(g.getNome()+"\n");
						g.cheked = true;
						} else {
							Log.d(MYCUSTOMADAPTER, g.getNome() + " è stato rimosso dai preferiti");
							deleteRow(g.getNome());
							g.cheked = false;
							}
					
                    vediPreferiti();

					}
				});
					
		return view;
	}
	
	/**
	 * Opens myPreferiti.txt in append mode, creating it when absent, and writes nome unchanged;
	 * returns true on success and false after logging any failure.
	 */
	public boolean addPreferiti(String nome) {
	
		String FILENAME="myPreferiti.txt";
		
		try {
			Log.d(MYCUSTOMADAPTER, "addPreferiti - Aggiungo ai preferiti:"+nome);

			FileOutputStream fos = getContext().openFileOutput(FILENAME, Context.MODE_APPEND); 
			
			fos.write(nome.getBytes());
			fos.close();
			return true;
			
			
		} catch (Exception e) {
			Log.d("NF_addPreferiti", "ERRORE impossibile aggiungere" + nome + " ai preferiti");
			e.printStackTrace();
			}
		return false;
		}

/**
 * Scans the favourites file for a line exactly equal to nome; a missing or unreadable file gives
 * false.
 */
public boolean checkPreferiti(String nome) {
		String METODO="checkPreferiti - ";
		Log.d(MYCUSTOMADAPTER, METODO + "Start");
		
		String FILENAME = "myPreferiti.txt"; 
		
		try {
			InputStream is = getContext().openFileInput(FILENAME);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader read = new BufferedReader(isr);
			String readRow;
			while ((readRow = read.readLine()) != null) {
							
				if (readRow.equals(nome)){
						is.close();
						return true;
					} 
			}
			
			is.close();	
			
		} catch(Exception e) {
			e.printStackTrace();
		}
			return false;
		}

/**
 * Opens the old file, deletes it, then appends each line that does not equal nome. The open stream
 * still reads the removed file while the appends build a new one. Duplicates go too: X, Y, X minus
 * X leaves Y.
 */
public void deleteRow(String nome) {
	
	String METODO="deleteRow - ";
	Log.d(MYCUSTOMADAPTER, METODO + "START");
	String FILENAME = "myPreferiti.txt";
		
	
	try {
		InputStream is = getContext().openFileInput(FILENAME);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader read = new BufferedReader(isr);
		String readRow;
		
		Log.d(MYCUSTOMADAPTER, METODO + "DELETE FILE PREFERITI");
		deleteFile();
		
		while ((readRow = read.readLine()) != null) {
						
			if (readRow.equals(nome)){
				
			// Tolgo il Giornale selezionato dal file di preferiti
				Log.d(MYCUSTOMADAPTER, METODO + "Rimuovo dai Preferiti " + nome);

				}else{
					// Creo il nuovo File dei Preferti senza il giornale selezionato
					addPreferiti(readRow +"\n");
					}
			}
		is.close();	
		
	
	} catch(Exception e) {
		Log.d(MYCUSTOMADAPTER, METODO + "errore nell'esecuzione del metodo.");
		e.printStackTrace();
		}
	}

/**
 * Deletes the favourites file inside getFilesDir; nothing happens if it is not there.
 */
public void deleteFile(){
	String FILENAME="myPreferiti.txt";
	
	File mydir = getContext().getFilesDir();  
	File myFile=new File(mydir, FILENAME);
	
	Log.d("myDir", mydir.toString());
	Log.d("myFile", myFile.toString());
	
	myFile.delete();
	}

/**
 * Writes each saved favourite to the log, numbered from 1, and returns nothing.
 */
public void vediPreferiti() {
	String METODO="vediPreferiti - ";
	Log.d(MYCUSTOMADAPTER, METODO + "Start");
	
	String FILENAME = "myPreferiti.txt"; 
	int x=1;
	
	try {
		InputStream is = getContext().openFileInput(FILENAME);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader read = new BufferedReader(isr);
		String readRow;
		while ((readRow = read.readLine()) != null) {
						
			Log.d(MYCUSTOMADAPTER, METODO + "Posizione " + x + ": " +readRow);
			x++;
		}
		
		is.close();	
		
	} catch(Exception e) {
		e.printStackTrace();
	}
	
	
}




}
