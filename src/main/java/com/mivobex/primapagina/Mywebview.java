package com.mivobex.primapagina;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows a paper's website, passed by JpegView as "website", under the paper's name ("nome") and
 * icon ("img").
 */
public class Mywebview extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);

		Intent i = getIntent();
		getSupportActionBar().setTitle(Html.fromHtml("<h1><font color='#38C352' face='Times New Roman'>   "
				+ i.getStringExtra("nome") + "</font></h1>"));
		getSupportActionBar().setIcon(i.getIntExtra("img", R.drawable.ic_default));

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(i.getStringExtra("website"));
	}
}
