/*
 * Shows the front page of one newspaper record, passed in as the Giornali extra, as a zoomable
 * image with banner and interstitial ads and a share action. onCreate fixes a timestamp and the
 * target file path, then progressDialog starts a background task that turns the record's tipo,
 * link and code into an image URL, downloads it with saveImage, and on the UI thread either shows
 * the file or an alert. link, codice, esito and the date strings are fields shared by these
 * methods, so each step reads what the one before it left. getPathName and saveImage must choose
 * the same file.
 */
package com.mivobex.primapagina;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoViewAttacher;

public class JpegView extends SherlockActivity {
	InterstitialAd interstitial;
	/**
	 * Static, so the count survives across instances of this activity in one process;
	 * onPostExecute shows the interstitial when it is 0 or a multiple of 3, so the first load, the
	 * fourth, the seventh and so on.
	 */
	static int adFullScreen = 0;
	String myLog = "JpegView Activity: ";
	GregorianCalendar gc = new GregorianCalendar();
	/**
	 * Starts at 1 and becomes 0 once saveImage writes any chunk; onPostExecute reads it to choose
	 * between showing the image and the alert.
	 */
	int esito = 1;
	/**
	 * These are read once when the activity is built, from the default time zone. Month is made
	 * 1-based because Calendar.MONTH counts from 0.
	 */
	int year = gc.get(Calendar.YEAR);
	int month = gc.get(Calendar.MONTH) + 1;
	int day = gc.get(Calendar.DAY_OF_MONTH);
	int hour = gc.get(Calendar.HOUR_OF_DAY);
	AdView adView;
	/**
	 * The strings start unpadded; data() replaces them, zero-padded in most branches, before they
	 * go into URLs.
	 */
	String dayString = Integer.toString(day), monthString = Integer.toString(month), pathName = "", codice = "";
	String yearString = Integer.toString(year);
	ProgressDialog pd;
	PhotoViewAttacher mAttacher;
	ImageView mImageView;
	/**
	 * Epoch millis set in onCreate and used as a file-name prefix, so each opening writes a
	 * separate file in the external branches.
	 */
	long data;
	ShareActionProvider mShareActionProvider;
	Giornali giornale;
	/**
	 * Storage state is sampled once, so saveImage, getPathName and onCreateOptionsMenu all take
	 * the same branch even if the card changes later.
	 */
	String state = Environment.getExternalStorageState();

	/**
	 * myHtmlParsing fetches whatever this holds, so callers assign the page URL here first and get
	 * the result back in it.
	 */
	String link = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jpeg_view);

		Intent i = getIntent();
		// Every later step dereferences giornale, so the extra must be present.
		giornale = (Giornali) i.getSerializableExtra("Giornale");

		Log.d(myLog + "ADMOB: addFullScreen ->", " " + adFullScreen);
		Log.d(myLog + "ADMOB: ", "Create Interstitial AD");
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		Log.d(myLog + "ADMOB: ", "Ivoke Load");

		// Show ADMOB BANNER
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		data = System.currentTimeMillis();
		// getPathName embeds data in the name, so data is assigned first; it also stores the
		// result in pathName itself.
		pathName = getPathName();

		// The task's saveImage writes the file named by data, so it starts once data is set.
		progressDialog();
	}

	/**
	 * Streams the body at Stringurl into the same file that getPathName names.
	 */
	@SuppressLint("NewApi")
	public void saveImage(String Stringurl) throws Exception {
		String logFunction = "saveImage - ";
		URL u = new URL(Stringurl);
		Log.d(myLog + logFunction + "URL", "" + u);
		InputStream is = u.openStream();
		OutputStream os = null;
		try {
			// Above ECLAIR_MR1 it uses the app's external cache dir, at exactly ECLAIR_MR1 it uses
			// the external storage root, and otherwise it uses internal cache under a fixed name
			// that each run overwrites.
			if (Environment.MEDIA_MOUNTED.equals(state) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				os = new FileOutputStream(new File(getExternalCacheDir(), data + giornale.getNome() + "_PrimaPagina.png"));
			} else if (Environment.MEDIA_MOUNTED.equals(state) && Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
				os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), data + giornale.getNome()
						+ "_PrimaPagina.png"));
			} else {
				os = new FileOutputStream(new File(getCacheDir(), "PrimaPagina.png"));
			}
			byte[] b = new byte[2048];
			int length = 0;
			Log.d("Update42", "Prima del while - length = " + length);
			// read returns -1 only at end of stream, so the copy runs until then in chunks of up
			// to 2048 bytes.
			while ((length = is.read(b, 0, b.length)) >= 0) {
				os.write(b, 0, length);
				esito = 0;
				Log.d("Update42", "Sono nel while - length = " + length);
			}
			Log.d("Update42", "Alla fine del while - length = " + length);
		} finally {
			// If opening the output throws, os stays null and only the input is closed.
			if (os != null) {
				os.close();
			}
			is.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With no mounted external storage the menu is not inflated and false hides it. The share
		// intent only carries pathName; the task writes the file.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(R.menu.jpeg_view, menu);
			// Locate MenuItem with ShareActionProvider
			MenuItem item = menu.findItem(R.id.share);
			// Fetch and store ShareActionProvider
			mShareActionProvider = (ShareActionProvider) item.getActionProvider();
			Intent intent = getDefaultShareIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			if (intent != null) {
				mShareActionProvider.setShareIntent(intent);
			}
			return super.onCreateOptionsMenu(menu);
		}
		return false;
	}

	// When menu item is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the website item is handled; any other id still reports true.
		switch (item.getItemId()) {
		case R.id.website:
			Intent i = new Intent(this, Mywebview.class);
			i.putExtra("img", giornale.getAvatar());
			i.putExtra("nome", giornale.getNome());
			i.putExtra("website", giornale.getWebSite());

			Log.d(myLog, "img: " + giornale.getAvatar());
			Log.d(myLog, "nome: " + giornale.getNome());
			Log.d(myLog, "website: " + giornale.getWebSite());
			// "No_Sito" marks a record without a site, in which case nothing is started.
			if (!giornale.getWebSite().equals("No_Sito")) {
				startActivity(i);
			}
			break;
		}
		return true;
	}

	/* Set text and link to Share Intent */
	private Intent getDefaultShareIntent() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/*");
		Uri uri = Uri.parse("file://" + pathName);
		i.putExtra(Intent.EXTRA_STREAM, uri);
		i.putExtra(Intent.EXTRA_TEXT, "\n#PrimaPagina\n"
				+ "https://play.google.com/store/apps/details?id=com.mivobex.primapagina&hl=it");
		i.putExtra(Intent.EXTRA_TITLE, "Prima Pagina");
		return i;
	}

	/**
	 * Fills the {a1}, {m1} and {g1} placeholders in the record's link template. Example: at 07:00
	 * on day 14 of month 3, data(6) gives "14" and "03", so "x/{a1}/{m1}/{g1}.jpg" becomes
	 * "x/<year>/03/14.jpg".
	 */
	public String getLink1() {
		data(6);
		link = link.replace("{a1}", yearString);
		link = link.replace("{m1}", monthString);
		link = link.replace("{g1}", dayString);
		Log.d("Update42", "final Link: " + link);
		return link;
	}

	/**
	 * Picks the URL either by title r or by a marker word stored in link, with codice as the
	 * per-title code. Each branch first calls data with its own hour cutoff.
	 */
	public String getLinkGiornali(String r) {

		// LINK
		if (r.equals("Bresciaoggi")) {
			// Takes the first img data-original containing codice on the page, swaps 360 for 720,
			// and prefixes the record's link.
			link = myHtmlParsing("img", "data-original");
			link = link.replace("360", "720");
			link = giornale.getLink() + link;
		} else {

			if (r.equals("AS")) {
				// The first call returns the href of the matching link; the second fetches that
				// page and looks for a span content containing "album_grande.jpg". A fixed image
				// URL is used when it fails.
				link = myHtmlParsing("a", "href");
				if (link.startsWith("//")) {
					link = "http:" + link;
				}
				this.codice = "album_grande.jpg";
				link = myHtmlParsing("span", "content");
				if (link.equals("ERRORE")) {
					link = ("https://dl.dropboxusercontent.com/s/4v36simb8066633/as.jpg");
				}
			}

			// These branches compare link, which for most titles still holds the marker copied
			// from the record.
			if (link.equals("giornali24")) {
				data(8);
				link = "http://www.giornali24.it/data/" + yearString + "/" + yearString + monthString + dayString + "/G"
						+ codice + "I.jpg";
			} else if (link.equals("kiosko")) {
				if (r.equals("The Wall Street Journal") || r.equals("Bild")) {
					data(14);
				} else {
					data(8);
				}
				link = "http://img.kiosko.net/" + yearString + "/" + monthString + "/" + dayString + codice + ".jpg";
			} else if (link.equals("newseum")) {
				data(14);
				// This uses the int field day, unpadded, not dayString.
				link = "http://webmedia.newseum.org/newseum-multimedia/dfp/jpg" + day + "/lg/" + codice + ".jpg";
			} else if (link.equals("sports-newspapers")) {
				data(8);
				link = "http://www.sports-newspapers.com/data/" + yearString + "/" + yearString + monthString + dayString
						+ "/S" + codice + "I.jpg";
			} else if (r.equals("Il Gazzettino")) {
				data(6);
				link = "http://sfoglia.gazzettino.it/ParteMobileSfogliatore/file_importati/" + yearString + monthString
						+ dayString + "/jpeg/PG_1.jpg";
			} else if (r.equals("Marca")) {
				data(7);
				// year - 2000 leaves the last two digits of a year in this century. The page built
				// here is then scraped for an img src containing codice.
				link = "http://www.marca.com/multimedia/primeras/" + (year - 2000) + "/" + monthString + "/" + monthString
						+ dayString + ".html";
				Log.d(myLog + "MARCA", link);
				link = myHtmlParsing("img", "src");
			} else if (r.equals("L'Equipe")) {
				data(6);
				link = "http://www.lequipe.fr/Quotidien/une/une" + dayString + monthString + yearString + "_hd.jpg";
			} else if (r.equals("El Pais")) {
				data(6);
				link = "http://srv00.epimg.net/pdf/elpais/snapshot/" + yearString + "/" + monthString + "/elpais/"
						+ yearString + monthString + dayString + "Big.jpg";

			} else if (link.equals("ilgiorno")) {
				data(6);
				link = "http://www.ilgiorno.it/file_generali/img/primepagine/" + yearString + "/" + monthString + "/"
						+ dayString + "/" + codice + ".jpg";
			} else if (r.equals("Abola")) {
				// No data() call here: the path uses the weekday token from day().
				link = "http://www.abola.pt/w" + day() + "/wfotosdia/wdiag.jpg";
			} else if (r.equals("L'Unione Sarda")) {
				data(5);
				link = "http://edicola.unionesarda.it/CONTROLLI/ImageFromDB.ashx?Tipo=Pagina&Id=UNSAR%7c" + yearString
						+ monthString + dayString + "%7cCA%7cPRIMA";

			} else if (r.equals("Giornale dell'Umbria")) {
				link = myHtmlParsing("a", "href");
			}
		}

		return link;
	}

	/**
	 * Fetches the page at the current link and returns the first TAG's Attr value containing
	 * codice, or "ERRORE" on an IOException, a malformed link (such as an earlier "ERRORE") or no
	 * match.
	 */
	private String myHtmlParsing(String TAG, String Attr) {
		String result = "ERRORE";
		Log.d("Update", "Link: " + link + " codice: " + codice + " TAG: " + TAG + " Attr: " + Attr);
		Document doc = null;
		try {
			doc = Jsoup.connect(link).referrer("http://www.google.com")
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US;   rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.get();
		} catch (IOException | IllegalArgumentException e) {
			Log.d("Update", "Errore apertura link");
			e.printStackTrace();
			result = "ERRORE";
			return (result);
		}

		// The first match in document order wins. With an empty codice every value matches, and
		// jsoup's attr returns "" for a missing attribute, so the first element's value, possibly
		// "", is returned.
		Elements elements = doc.getElementsByTag(TAG);
		for (Element element : elements) {
			String value = element.attr(Attr);
			if (value.contains(codice)) {
				result = value;
				break;
			}
		}
		return (result);
	}

	/**
	 * Maps gc's weekday to a three-letter token used in a URL path; the local day hides the field
	 * of the same name.
	 */
	public String day() {
		String day1 = "";
		// Any value other than Calendar's seven weekdays returns "".
		int day = gc.get(Calendar.DAY_OF_WEEK);

		if (day == Calendar.MONDAY) {
			day1 = "seg";
		} else if (day == Calendar.TUESDAY) {
			day1 = "ter";
		} else if (day == Calendar.WEDNESDAY) {
			day1 = "qua";
		} else if (day == Calendar.THURSDAY) {
			day1 = "qui";
		} else if (day == Calendar.FRIDAY) {
			day1 = "set";
		} else if (day == Calendar.SATURDAY) {
			day1 = "sab";
		} else if (day == Calendar.SUNDAY) {
			day1 = "dom";
		}

		return day1;
	}

	/**
	 * Builds and starts the download task at once; AsyncTask.execute is called from onCreate on
	 * the UI thread.
	 */
	public void progressDialog() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(JpegView.this);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				// Not cancelable, so it stays until onPostExecute dismisses it.
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
				// The action bar is a view: it is set here, on the UI thread.
				getSupportActionBar().setTitle(
						Html.fromHtml("<h1><font color='#38C352' face='Times New Roman'>   " + giornale.getNome()
								+ "</font></h1>"));
				getSupportActionBar().setIcon(giornale.getAvatar());
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				Log.d(myLog + "tipo", giornale.getTipo());

				// codice and link are reset from the record before any branch reads them.
				codice = giornale.getPre();
				Log.d(myLog + "codice", codice);

				Log.d(myLog + "nome", giornale.getNome());

				link = giornale.getLink();
				Log.d(myLog + "link", link);

				Log.d(myLog + "bitly", giornale.getBitly());

				// LINK
				if (giornale.getTipo().equals("LINK")) {
					link = getLinkGiornali(giornale.getNome());
				}

				// JSOUP1
				if (giornale.getTipo().equals("JSOUP1")) {
					// For JSOUP1 the record's link is the page, and the first img src containing
					// codice is the image.
					link = myHtmlParsing("img", "src");
				}

				// LINK1
				if (giornale.getTipo().equals("LINK1")) {
					link = getLink1();
				} else {
					data(6);
				}

				Log.d(myLog + "DATA", yearString + monthString + dayString);
				Log.d(myLog + "LINK", link);
				mImageView = (ImageView) findViewById(R.id.photo_view);

				// Any failure is only logged. esito then keeps its value, so the alert appears
				// unless some bytes were already written.
				try {
					saveImage(link);
				} catch (Exception e) {
					Log.d("doInBackground", "Errore nel caricamento della pagina");
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (esito == 0) {
					if (interstitial.isLoaded()) {
						Log.d(myLog + "ADMOB: ", "Interstitial ready to show");
						// Example: with adFullScreen at 0, 1, 2, 3 across loaded ads, the ad is
						// shown at 0 and 3. The counter only advances when an ad has loaded.
						if (adFullScreen == 0 || adFullScreen % 3 == 0) {
							interstitial.show();
						}
						adFullScreen++;
					}
					// This reads the same file saveImage wrote. decodeFile returns null for
					// undecodable data, which leaves the view empty.
					Bitmap bitmap = BitmapFactory.decodeFile(pathName);
					mImageView.setImageBitmap(bitmap);

					mAttacher = new PhotoViewAttacher(mImageView);

					countBitly();

				} else {
					AlertDialog.Builder alertadd = new AlertDialog.Builder(JpegView.this);
					alertadd.setTitle("Avviso");
					alertadd.setMessage("Attenzione!!!\nLa Prima Pagina:\n" + giornale.getNome()
							+ " non è al momento disponibile.\nRiprova più tardi!!!");
					alertadd.setCancelable(false);
					alertadd.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dlg, int sumthin) {
							dlg.dismiss();
						}
					});
					alertadd.show();
				}

				// The dialog is dismissed on both outcomes.
				if (pd != null) {
					pd.dismiss();
				}
			}
		};
		task.execute((Void[]) null);
	}

	/**
	 * Must mirror saveImage's three branches. It sets the field as well as returning it.
	 */
	public String getPathName() {
		if (Environment.MEDIA_MOUNTED.equals(state) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			pathName = getExternalCacheDir() + "/" + data + giornale.getNome() + "_PrimaPagina.png";
		} else if (Environment.MEDIA_MOUNTED.equals(state) && Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
			pathName = Environment.getExternalStorageDirectory() + "/" + data + giornale.getNome()
					+ "_PrimaPagina.png";
		} else {
			pathName = getCacheDir() + "/PrimaPagina.png";
		}

		Log.d("PATHNAME", pathName);

		return pathName;
	}

	/**
	 * Example with time 6 on day 14 of month 3: at hour 5 the strings become "13" and "03", at
	 * hour 7 "14" and "03".
	 */
	private void data(int time) {
		/*
		 * Calcolo data Se <time:00 data = giorno-1 else data = giorno Se
		 * Calendar.DAY == 0 data = ultimo giorno mese precedente
		 */

		if (((day == 25 || day == 26) && month == 12) || (day == 27 && month == 12 && hour < time)) {
			dayString = "24";
		} else if ((day == 1 && month == 1) || (day == 2 && month == 1 && hour < time)) {
			dayString = "31";
			monthString = "12";
			yearString = (year - 1) + "";
		} else if ((day == 2 && month == 5) || (day == 3 && month == 5 && hour < time)) {
			dayString = "01";
			monthString = "05";
		} else if ((day == 16 && month == 8) || (day == 17 && month == 8 && hour < time)) {
			dayString = "15";
			monthString = "08";
		} else if (hour < time && day != 1) {
			// This decrements the field itself, so later reads of day, and later calls, see the
			// earlier day.
			day--;
			if (day < 10) {
				dayString = "0" + day;
			} else {
				dayString = day + "";
			}
			if (month < 10) {
				monthString = "0" + month;
			} else {
				monthString = month + "";
			}
		} else if (hour >= time && day != 1) {
			if (day < 10) {
				dayString = "0" + day;
			} else {
				dayString = day + "";
			}
			if (month < 10) {
				monthString = "0" + month;
			} else {
				monthString = month + "";
			}
		} else if (day == 1 && (month == 2 || month == 4 || month == 6 || month == 8 || month == 9 || month == 11)
				&& hour < time) {
			dayString = "31";
			if (month <= 10) {
				monthString = "0" + (month - 1);
			} else {
				monthString = "" + (month - 1);
			}
		} else if (day == 1 && (month == 5 || month == 7 || month == 10 || month == 12) && hour < time) {
			dayString = "30";
			if (month <= 10) {
				monthString = "0" + (month - 1);
			} else {
				monthString = "" + (month - 1);
			}
		} else if (day == 1 && (month == 3) && hour < time) {
			// Day 1 of month 3 falls back to the end of month 2, taking 29 when year is divisible
			// by 4.
			if (year % 4 == 0) {
				dayString = "29";
			} else {
				dayString = "28";
			}
			monthString = "02";
		} else if (hour >= time && day == 1 && month != 1) {
			dayString = "01";
			if (month < 10) {
				monthString = "0" + month;
			} else {
				monthString = month + "";
			}

		}

	}

	/**
	 * "a" marks a record without a Bitly URL. Otherwise one request is sent and its status logged;
	 * every exception is swallowed.
	 */
	public void countBitly() {
		String logFunction = "countBitly - ";
		if (giornale.getBitly().equals("a")) {
			Log.d(myLog + logFunction, "Bitly non assegnato");
			return;
		} else {

			try {
				URL url = new URL(giornale.getBitly());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				Log.d(myLog + "Request URL ... ", "" + url);

				boolean redirect = false;
				// getResponseCode sends the request. HttpURLConnection follows same-protocol
				// redirects by default, so the 3xx codes checked here are mostly cross-protocol
				// ones.
				int status = conn.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM
							|| status == HttpURLConnection.HTTP_SEE_OTHER) {
						redirect = true;
					}
				}
				Log.d(myLog + "Response Code ... ", "" + status);

				if (redirect) {

					// get redirect url from "location" header field
					String newUrl = conn.getHeaderField("Location");

					URL url2 = new URL(newUrl);
					Log.d(myLog + "Redirect to URL : ", "" + newUrl);
				}
				conn.disconnect();
				Log.d("BITLY", "Click eseguito con SUCCESSO!!!");
			} catch (Exception e) {
				Log.d("CATCH", "FAILURE");
			}
			return;
		}
	}

}
