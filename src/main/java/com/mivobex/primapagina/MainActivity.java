/*
 * Main screen that builds six action-bar tabs linked both ways to a ViewPager, shows an AdMob
 * banner and loads the newspaper catalogue into lista_giornali. onCreate works in a fixed order:
 * it checks connectivity, sets the layout and ad, wires the tabs and pager, calls leggiFile and
 * finally calls deleteImage. leggiFile downloads a semicolon-separated CSV and, for each row,
 * resolves drawable ids through getDrawable and marks favourites through checkPreferiti, which
 * reads the private file myPreferiti.txt. deleteImage removes leftover *_PrimaPagina.png files.
 * The filled list is exposed by getGiornali and passed whole to the Preferiti activity from the
 * options menu.
 */
package com.mivobex.primapagina;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import junit.framework.Assert;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends SherlockFragmentActivity {

		/**
		 * Log tag used by most messages in this class; it is a public instance field, not a static
		 * constant.
		 */
		public String MAIN = "MainActivity";
			// Banner di AdMob.com
		protected AdView adView;

			ActionBar mActionBar;
			ViewPager mPager;
			/**
			 * leggiFile appends rows here in CSV order; getGiornali returns this same object, and
			 * the options menu sends it to Preferiti.
			 */
			ArrayList <Giornali> lista_giornali = new ArrayList<Giornali>();


	@Override
	    public void onCreate(Bundle savedInstanceState) {

		// StrictMode permitAll lets leggiFile run its network read on the main thread during
		// onCreate. Without it, API 11+ throws NetworkOnMainThreadException. The check is "> FROYO"
		// because StrictMode only exists from API 9.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	         .permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
		
			// Verifico la Connessione Internet ed eseguo l'applicazione.
			ConnectivityManager cm = 
		             (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			 
			// getActiveNetworkInfo returns null when no network is active, so a null result and a
			// network that is not connected both lead to the dialog.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info == null || !info.isConnected()){
					 // AlertDialog
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("OPS!!!");
						builder.setMessage("Attenzione!!!\nDevi essere connesso per utilizzare\nPrima Pagina.");
						builder.setCancelable(false);
						builder.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() { // Cancella button
							public void onClick(DialogInterface dialog, int id){
					           	finish();
								}
							});
						// The dialog does not stop onCreate: the layout, tabs and download below
						// still run. The activity closes only when Chiudi is pressed, and
						// setCancelable(false) stops the back key from dismissing the dialog.
						builder.show();
					}

		
		        super.onCreate(savedInstanceState);

		        	setContentView(R.layout.activity_main); 

		        		// Set Title af the Action Bar
		        		getSupportActionBar().setTitle(Html.fromHtml("<h1>" + "<font color='#38C352' face='Times New Roman'>" + "   " +
                			    "Prima Pagina" + "</font>" + "</h1>"));

		        		// Look up AdView as AdMob.com
		        	adView = (AdView) this.findViewById(R.id.adView);
					
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
		        
		        
		        	// ActionBar Tab
		        	mActionBar = getSupportActionBar();
		        	mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		        	        	
		        	mPager = (ViewPager)findViewById(R.id.pager);
		        	FragmentManager fm = getSupportFragmentManager();
		        	        	        	
		        	// Swiping the pager selects the matching tab; with onTabSelected below, this
		        	// keeps the tab index and the page index equal in both directions.
		        	ViewPager.SimpleOnPageChangeListener pageChangeListener = 	new ViewPager.SimpleOnPageChangeListener(){
		        		
		        		@Override
		        		public void onPageSelected(int position) {
		        			super.onPageSelected(position);
		        			mActionBar.setSelectedNavigationItem(position);
		        		}
		        	};
		        	        	
		        	mPager.setOnPageChangeListener(pageChangeListener);
		        	        	
		        	MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(fm);
		        	mPager.setAdapter(fragmentPagerAdapter);
		        	
		        	mActionBar.setDisplayShowTitleEnabled(true);
		        	        	 
		        	ActionBar.TabListener tabListener = new ActionBar.TabListener() {
		        		
		        		@Override
		        		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		        			
		        			
		        		}
		        		
		        		@Override
		        		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		        			// Quanto un TAB e' selezionato, allego il numero del TAB al pager 
		        			mPager.setCurrentItem(tab.getPosition());
		        		}
		        			        		
						@Override
		        		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		        		
		        		}
		        	};
		        	// Set Action Bar TAB
		        		
		        		ActionBar.Tab tab = mActionBar.newTab().setText("Nazionali").setIcon(R.drawable.icona_tricolore).setTabListener(tabListener);
		        		// Tabs are added in this order and a tab's position is used directly as
		        		// the pager page index, so reordering these calls changes which page each
		        		// tab opens.
		        		mActionBar.addTab(tab);
		        		
		        		tab	=	mActionBar.newTab().setText("Sportivi").setIcon(R.drawable.icona_sport).setTabListener(tabListener);
		        		mActionBar.addTab(tab);
		        		        		        			      
		        		tab = mActionBar.newTab().setText("Locali").setIcon(R.drawable.icona_regioni).setTabListener(tabListener);
		        		mActionBar.addTab(tab);
		        		        		        		        		
		        		tab = mActionBar.newTab().setText("HD").setIcon(R.drawable.icona_hd).setTabListener(tabListener);
		        		mActionBar.addTab(tab);
		        		        		        		        					        			
		        		tab = mActionBar.newTab().setText("Riviste").setIcon(R.drawable.icona_riviste).setTabListener(tabListener);
		        		mActionBar.addTab(tab);
		        		        		        		        		        		
		        		tab = mActionBar.newTab().setText("Esteri").setIcon(R.drawable.icona_esteri).setTabListener(tabListener);
		        		mActionBar.addTab(tab);
		            	
  			  		        	
		        Log.d("Prima Pagina - ", "LeggiFile");
	        	// The catalogue is read synchronously on the main thread, so onCreate blocks until
	        	// the whole CSV is read or the error dialog is shown.
	        	leggiFile();
		       				
				// Elimino lo Screenshoot Precedente
				deleteImage();

			}
	
	/**
	 * Returns the live list, not a copy; it stays empty until leggiFile has added rows.
	 */
	public ArrayList <Giornali> getGiornali() {
		return lista_giornali;
	}

	/**
	 * Reads the remote CSV line by line; each line needs at least nine ';'-separated fields in the
	 * fixed order below, and any extra fields are ignored. Any exception, including a line that is
	 * too short, ends the loop and shows the error dialog; rows parsed before that stay in
	 * lista_giornali.
	 */
	@SuppressWarnings("deprecation")
	public void leggiFile(){

		try {
			
			// inizio file CSV
				URL url = new URL("https://files.example/AllNewsPaper_Versione_04.csv?dl=1");
			// Fine link CSV
		    
		    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
		    Log.d(MAIN, "URL File - " + url);
		    String buf;
		    
		        while ((buf = br.readLine()) != null) {
		            Giornali g = new Giornali();
		            
		            // StringTokenizer skips empty fields, so a line such as a;;b gives two tokens,
		            // not three, and every later field moves one place left.
		            StringTokenizer tokens = new StringTokenizer(buf, ";");

		            	g.tipo = tokens.nextToken();		        
		            	g.territorio = tokens.nextToken();
		            	g.cdc  = tokens.nextToken();
		            	g.nazione   = tokens.nextToken();		
		            	g.nome   = tokens.nextToken();
		            	g.pre 	   = tokens.nextToken();
		            	g.link = tokens.nextToken();
		            	g.website = tokens.nextToken();
		            	g.bitly = tokens.nextToken();

		    		        	
		            	// getDrawable returns 0 when no drawable has that name; for example, a cdc
		            	// value with no matching image falls back to ic_default.
		            	int x = getDrawable(getApplicationContext(), g.cdc);
		                if (x == 0) {
		                g.avatar = R.drawable.ic_default;
		            	}else{
		            		g.avatar = x;
		            	}
		            
		            	x = getDrawable(getApplicationContext(), g.nazione);
		                if (x == 0) {
		                	// When nazione has no drawable, rows whose territorio is exactly
		                	// locali or nazionali get the Italian flag and all others get no_icon;
		                	// the comparison is case-sensitive.
		                	if ((g.territorio.equals("locali"))||(g.territorio.equals("nazionali"))){
		                		g.bandierina = R.drawable.bandiera_italy;
		                	} else {
		                		g.bandierina = R.drawable.no_icon;
		                	}
		                } else {
		                	g.bandierina = x;
					}
		            
		                // Controllo se sono preferiti
		                if (checkPreferiti(g.nome)==true)
		                	g.cheked = true;
		                else
		                	g.cheked = false;
		                
		                // checkPreferiti reopens myPreferiti.txt for every row, so a catalogue of
		                // N rows reads the favourites file N times.
		                lista_giornali.add(g);	            
		        	}  
		        
		    br.close();  
		    
		}
		catch (Exception e) {
			
			Log.d(MAIN, "Errore nella lettura del file");
			
			// AlertDialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("OPS!!!");
				builder.setMessage("Attenzione!!!\nQualcosa è andato storto.\nRiavvia l'pplicazione.\nSe vedi ancora questo messagio, riprova più tardi\nGrazie...");
				builder.setCancelable(false);
				builder.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() { // Cancella button
					public void onClick(DialogInterface dialog, int id){
			           	finish();
						}
					});
				builder.show();
			}

		}	
	
	
	/**
	 * Looks up a drawable id by name in this app's package and returns 0 when none matches. A null
	 * argument fails with junit's AssertionFailedError, which is an Error rather than an
	 * Exception.
	 */
	public static int getDrawable(Context context, String name) {
		Assert.assertNotNull(context);
	    Assert.assertNotNull(name);
	    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		}

	/**
	 * Deletes files ending in _PrimaPagina.png, and only when external storage is mounted. On SDKs
	 * above ECLAIR_MR1 it looks in the external cache directory; on ECLAIR_MR1 it looks in the
	 * external storage root.
	 */
	public void deleteImage(){
		
		// Elimino tutti i file "xxx_PrimaPagina.png"
		String state = Environment.getExternalStorageState();		
		
		// Elimino lo screenshots
	    String pathName="";
	    if ((Environment.MEDIA_MOUNTED.equals(state)) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)) {
	    	pathName = getExternalCacheDir() + "/";
		} else if ((Environment.MEDIA_MOUNTED.equals(state)) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1)) {
			pathName = Environment.getExternalStorageDirectory() + "/";
		}
		
		// pathName stays empty when storage is not mounted or the SDK is older than ECLAIR_MR1. An
		// empty path is not a directory, so nothing is deleted.
		File fdelete = new File(pathName);
		
			if (fdelete.isDirectory()) {
		    		Log.d(MAIN + " FDELETE", fdelete.toString());
		    		for (File c : fdelete.listFiles()){
			    	   	// Only the name suffix is checked, so every file in that directory ending
			    	   	// with _PrimaPagina.png is deleted.
			    	   	if (c.getAbsolutePath().endsWith("_PrimaPagina.png")){
			    	   		Log.d(MAIN + " FDELETE", c.getName());
			    		   	c.delete();
			    	   		}
		    		   	}
			    	}
	    	}

	
	/**
	 * Returns true when some line of myPreferiti.txt equals nome exactly. The adapters write one
	 * name per line with a trailing newline, which readLine strips. A missing file, as before any
	 * favourite is saved, throws; the error is logged and the method returns false.
	 */
	public boolean checkPreferiti(String nome) {
		
			String METODO="checkPreferiti - ";
			String FILENAME = "myPreferiti.txt";
			try {
				InputStream is = openFileInput(FILENAME);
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
				Log.e(MAIN, METODO + "Errore nella lettura del file.") ;
				
				e.printStackTrace();
			}
		return false;

		}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  getSupportMenuInflater().inflate(R.menu.main, menu);
	  
	  return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	      // Only the preferiti item is handled, yet true is returned for every item, so no item
	      // reaches the superclass handler.
	      switch (item.getItemId()) {
	        case R.id.preferiti:
	        	
	        		Intent intent = new Intent(this, Preferiti.class);
	        		// Passo la lista dell'intero lista di Giornali
	        		// The list goes out as a Serializable extra, so every Giornali in it must be
	        		// serializable at runtime.
	        		intent.putExtra("l_giornale", getGiornali());
	        	
	            startActivity(intent);
	            break;
	      }
	      return true;
	}

}
