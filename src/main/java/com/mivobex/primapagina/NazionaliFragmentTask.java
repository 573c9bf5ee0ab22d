/*
 * Shows a non-cancelable, indeterminate progress dialog on the fragment for about five seconds,
 * then closes it. onPreExecute builds it on the UI thread and stores it in the fragment's pd
 * field, doInBackground only waits on a worker thread, and onPostExecute reads pd back to dismiss
 * it.
 */
package com.mivobex.primapagina;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class NazionaliFragmentTask extends AsyncTask<Void, Void, Void> {

	final Fragment_Nazionali fragment;
	NazionaliFragmentTask(Fragment_Nazionali nazionaliFragment) {
		fragment = nazionaliFragment;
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
	protected Void doInBackground(Void... params) {
		// keep the progress dialog visible for five seconds

		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}
	}
}
