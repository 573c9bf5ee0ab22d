/*
 * Shows a non-cancelable progress dialog in the fragment's pd field for a fixed five-second wait,
 * then dismisses it.
 */
package com.mivobex.primapagina;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class LocaliWaitTask extends AsyncTask<Void, Void, Void> {

	final Fragment_Locali fg;
	LocaliWaitTask(Fragment_Locali fg) {
		this.fg = fg;
		}

			@Override
			protected void onPreExecute() {
				fg.pd = new ProgressDialog(fg.getActivity());
				fg.pd.setTitle("Processing...");
				fg.pd.setMessage("Please wait.");
				fg.pd.setCancelable(false);
				fg.pd.setIndeterminate(true);
				fg.pd.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					// Sleeps off the UI thread; an interrupt only shortens the wait, and
					// onPostExecute still dismisses the dialog.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

					return null;
					}

			@Override
			protected void onPostExecute(Void result) {

				if (fg.pd != null) {
					fg.pd.dismiss();
				}
			}
		}
