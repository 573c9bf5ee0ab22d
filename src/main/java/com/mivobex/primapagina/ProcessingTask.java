/*
 * Keeps a blocking progress dialog on Fragment_Esteri for about five seconds. onPreExecute builds
 * the dialog in the fragment's pd field and shows it, doInBackground sleeps 5000 ms off the UI
 * thread, and onPostExecute dismisses it.
 */
package com.mivobex.primapagina;

import android.app.ProgressDialog;
import android.os.AsyncTask;

 class ProcessingTask extends AsyncTask < Void, Void, Void >
{
	final Fragment_Esteri fragment;
	ProcessingTask(Fragment_Esteri frag)
	{
		super();
		fragment=frag;
	}
    @Override
    protected void onPreExecute() {
    	fragment.pd = new ProgressDialog(fragment.getActivity());
    	fragment.pd.setTitle("Processing...");
    	fragment.pd.setMessage("Please wait.");
    	fragment.pd.setCancelable(false);
    	fragment.pd.setIndeterminate(true);
    	fragment.pd.show();	      
    }  
 
	@Override
	protected Void doInBackground( final Void... args )
	{
	    try
	    {
	      // If the sleep is interrupted it ends early, so the dialog is dismissed sooner.
	      Thread.sleep( 5000 );
	    }
	    catch( final InterruptedException e )
	    {
	      e.printStackTrace();
	    }
	    return null;
	}
	
	@Override
	protected void onPostExecute( final Void unused )
	{
	    if( fragment.pd != null )
	    {
	      fragment.pd.dismiss();
	    }
	}
}
