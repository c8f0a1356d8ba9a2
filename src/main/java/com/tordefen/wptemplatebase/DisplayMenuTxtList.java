/*
 * Builds a vertical list of text buttons from the asset file menu/menu.txt, where each line is
 * read as "tag,title". Tapping a button opens DisplayImage with a fixed parentName and that line's
 * tag as fileName. Setup runs 100 ms after the layout is set.
 */
package com.tordefen.wptemplatebase;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DisplayMenuTxtList extends AdBaseActivity {
	  
	String parentName; 
	int screenWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Fixed folder name, not read from the intent.
		parentName = "kisa_sureler";
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		new Handler().postDelayed(new Runnable() { 
			public void run() { 
				FirstInitialize();
			} 
		}, 100); 
	}

	void FirstInitialize() {	 
		
		LinearLayout panelBtns = findViewById(R.id.panelButtons);		 
		AssetManager am =  this.getAssets();
		ImageView btnLogo = findViewById(R.id.btnLogo);	
		BaseTools.SetLogoImage(btnLogo, am, screenWidth);
			 
		final LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			 
		try  {	     	
	
				InputStream	is = getAssets().open("menu/menu.txt"); 
			   	List<String[]> tempData = new ArrayList<String[]>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				try 
				{
					// each line: tag,title
					String line;
					// Lines are read until end of stream and split on every comma. A read error is
					// swallowed, so the rows read before it are kept.
					while ((line = reader.readLine()) != null) {
						String[] rowData = line.split(","); 
						tempData.add(rowData);
					}
				} 
				catch (Exception e) 
				{  
			    } 
				finally
				{
					try
					{
						is.close();
					} 
					catch (Exception e) {}
				}
				
			// The first field becomes the click tag and the second the label. Any fields after a
			// second comma are ignored.
			for (String[] item : tempData) 
			{ 	
				View v = vi.inflate(R.layout.mp3_list_item,  null);
				TextView txtTextView = v.findViewById(R.id.txt);
				txtTextView.setText(item[1]);
				
				v.setTag(item[0]);
				v.setOnClickListener(listener);					
				panelBtns.addView(v);	 
			} 
		} 
		catch (IOException e) {  
			// Reached when menu.txt cannot be opened; no buttons are added, but the banner and
			// logo setup below still run.
			e.printStackTrace(); 
		}
		 
		initBanner(findViewById(R.id.adver));
		
		btnLogo.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) {
			}
		});
		 
			
	}
	
	 View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
			displayContent(v.getTag().toString());
		}
	};
	
	  

	/**
	 * DisplayImage receives parentName and fileName here, unlike DisplayImageList, which passes a
	 * numeric index.
	 */
	public void displayContent(String _name) {
		Intent intent = new Intent(this, DisplayImage.class);
		intent.putExtra("parentName", parentName); 
		intent.putExtra("fileName", _name); 
		startActivity(intent);
	}
	
}
