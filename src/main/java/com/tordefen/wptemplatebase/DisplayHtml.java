/*
 * Shows one HTML page from the app's assets in a WebView, with a header row that names the page
 * and closes the activity when tapped. onCreate reads parentName, name and an optional url from
 * the intent, then posts FirstInitialize to the main Handler. FirstInitialize builds the header
 * and loads either the passed url or the asset path. The options menu can store the current
 * WebView URL and name in default SharedPreferences under "htmlurl" and "htmlname" and reload them
 * later; DisplayHtmlList reads the same keys.
 */
package com.tordefen.wptemplatebase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DisplayHtml extends AdBaseActivity {

	String parentName;
	String name;

	Handler handler = new Handler();

	/**
	 * Empty means no url extra was given, so FirstInitialize loads the asset page instead.
	 */
	String savedURL = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must come before setContentView, or Android throws an exception.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.display_html);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentName = extras.getString("parentName");
			name = extras.getString("name");
			savedURL = extras.getString("url", "");
		}

		// Both names are needed to build the asset path; without them the activity stays open with
		// no banner and no page.
		if (parentName == null || parentName.isEmpty() || name == null
				|| name.isEmpty()) {
			Toast.makeText(this, "couldn't get parameters", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		LinearLayout adverBannerView = findViewById(R.id.adver);
		initBanner(adverBannerView);

		handler.post(new Runnable() {

			@Override
			public void run() {

				FirstInitialize();
			}
		});

	}

	void FirstInitialize() {

		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout panelParent = findViewById(R.id.panelParent);
		try {

			View v = vi.inflate(R.layout.html_list_item, null);
			TextView txtTextView = v.findViewById(R.id.txt);
			txtTextView.setText(name);
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					finish();

				}
			});

			panelParent.addView(v);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// With parentName "p" and name "n" the path is AssetStoreFolder + "/p/html/n.htm", the
		// same layout that DisplayHtmlList lists.
		final String contentPath = BaseTools.AssetStoreFolder + "/"
				+ parentName + "/html/" + name + ".htm";

		WebView webview = findViewById(R.id.webView1);
		webview.setPadding(10, 10, 10, 30);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		try {
			String assetUrl = "file:///android_asset/"
					+ URLDecoder.decode(contentPath, "utf-8");
			if (!savedURL.equals(""))
				webview.loadUrl(savedURL);
			else
				webview.loadUrl(assetUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A resource integer of 0 turns off the menu for this screen.
		if (getResources().getInteger(R.integer.displayHtmlMenu) == 0)
			return false;
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.htmlpage_saveurl, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	     

		
		WebView webview = findViewById(R.id.webView1);
		
		if (item.getItemId() == R.id.menu_save_url)
		{
			SharedPreferences.Editor ed = prefs.edit();
		    ed.putString("htmlurl", webview.getUrl());
		    ed.putString("htmlname", name);
		    ed.commit();
		    
			Toast.makeText(getBaseContext(), getResources().getString(R.string.html_save_url_saved) , Toast.LENGTH_SHORT).show();
		} 
		else
		if (item.getItemId() == R.id.menu_go_url)
		{
			String htmlurl = prefs.getString("htmlurl", "");
			String htmlname = prefs.getString("htmlname", "");
			
			if (htmlurl.equals(""))
			{
				Toast.makeText(getBaseContext(), getResources().getString(R.string.html_nosaved_url), Toast.LENGTH_SHORT).show();				 
			}
			else
			try {
				// The header text is switched to the saved name so that it matches the reloaded
				// page.
				webview.loadUrl(htmlurl);
				
				TextView txtTextView = findViewById(R.id.txt);
				txtTextView.setText(htmlname);
				
				} catch (Exception e) {
				}
		}
		
		return super.onOptionsItemSelected(item);
	}

}
