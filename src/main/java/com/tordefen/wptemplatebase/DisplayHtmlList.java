/*
 * Lists the .htm files under a parentName folder of the app's assets as tappable rows, each
 * opening DisplayHtml for that page. onCreate reads parentName and shows a loading indicator. 100
 * ms later FirstInitialize sets the logo, builds the rows, sets up the banner and hides the
 * indicator. The options menu can reopen the page and URL that DisplayHtml last stored in default
 * SharedPreferences.
 */
package com.tordefen.wptemplatebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;

import java.io.IOException;

public class DisplayHtmlList extends AdBaseActivity {

	String parentName;

	int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentName = extras.getString("parentName");
		}

		if (parentName == null || parentName.isEmpty()) {
			Toast.makeText(this, "couldn't get parameters", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The width is kept for sizing the logo in FirstInitialize.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		 
		BaseTools.DisplayLoading(this);
		

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				FirstInitialize();
			}
		}, 100);
	}

	void FirstInitialize() {

		LinearLayout panelBtns = findViewById(R.id.panelButtons);
		AssetManager am = getAssets();

		ImageView btnLogo = findViewById(R.id.btnLogo);
		BaseTools.SetLogoImage(btnLogo, am, screenWidth);


		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			final String[] htmlFiles = am.list(BaseTools.AssetStoreFolder + "/"
					+ parentName + "/html");
			for (String f : htmlFiles) {

				// Entries that are folders are skipped
				try {
					// Listing an entry yields children only for a folder, so a non-empty result
					// marks a subfolder; a plain file gives an empty or null list or an exception,
					// and falls through to the extension check.
					String files[] = am.list(BaseTools.AssetStoreFolder + "/"
							+ parentName  + "/html/" + f);

					if (files!=null) 
						if (files.length > 0)
						continue;
					 
				} catch (Exception ef) {
				}
				if (!f.endsWith(".htm"))
					continue;

				// Strips the extension, e.g. "intro.htm" becomes "intro"; replace removes every
				// occurrence, not only the suffix.
				final String name = f.replace(".htm", "");

				View v = vi.inflate(R.layout.html_list_item, null);
				TextView txtTextView = v.findViewById(R.id.txt);
				txtTextView.setText(name);

				// The tag carries the page name to the shared listener, which passes it to
				// displayContent.
				v.setTag(name);
				v.setOnClickListener(listener);

				panelBtns.addView(v);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		LinearLayout adverBannerView = findViewById(R.id.adver);
		initBanner(adverBannerView);
		 
		btnLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		BaseTools.HideLoading(this);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			displayContent(v.getTag().toString(), "");
		}
	};

	/**
	 * An empty _url makes DisplayHtml load the asset page for _name; a non-empty one is loaded in
	 * its place.
	 */
	public void displayContent(String _name, String _url) {
		Intent intent = new Intent(this, DisplayHtml.class);
		intent.putExtra("parentName", parentName);
		intent.putExtra("name", _name);
		intent.putExtra("url", _url);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getResources().getInteger(R.integer.displayHtmlMenu) == 0)
			return false;
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.htmllist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	     
		
		if (item.getItemId() == R.id.menu_go_url)
		{
			String htmlurl = prefs.getString("htmlurl", "");
			String htmlname = prefs.getString("htmlname", "");
			
			if (htmlurl.equals(""))
			{
				Toast.makeText(getBaseContext(), getResources().getString(R.string.html_nosaved_url), Toast.LENGTH_SHORT).show();				 
			}
			else
			{			 
				// The saved name becomes the header text, and the saved URL overrides the asset
				// path.
				displayContent(htmlname, htmlurl);
			}	
		}		
		
		return super.onOptionsItemSelected(item);
	}

}
