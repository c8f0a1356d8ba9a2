/*
 * Lists every MP3 in one category's asset folder as a tappable row and opens DisplayMp3 for the
 * row that is tapped. The header is either the category logo or a text row with parentTitle,
 * chosen by an integer resource, and either one closes the screen when tapped. Building the list
 * is delayed briefly after onCreate. Each row stores its track name in its view tag, and the
 * shared listener reads that tag.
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
import android.widget.Toast;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;
import com.selroza.lib.common.Tools;

import java.io.IOException;
import java.util.Locale;

public class DisplayMp3List extends AdBaseActivity {
	String parentName;
	String parentTitle;
	int screenWidth;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3_list);
        
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
            parentName = extras.getString("parentName");
            parentTitle = extras.getString("parentTitle");
        }
        
        // Without a category there is nothing to list, so only a toast is shown.
        if (parentName != null && !parentName.equals("")) {
        	screenWidth = Tools.getDeviceWidth(DisplayMp3List.this);
            // The list is built 100 ms after creation, not inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override 
                public void run() {
                	FirstInitialize();
                }
            }, 100);
        } else {
        	Toast.makeText(DisplayMp3List.this, "couldn't get parameters", Toast.LENGTH_SHORT).show();
        }
    }
	
	void FirstInitialize() {
        LinearLayout panelBtns = findViewById(R.id.panelButtons);
        String[] buttons = null;
        
        AssetManager am = getAssets();
        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A value of 0 selects the image logo header; any other value selects the text menu row
        // showing parentTitle.
        if (getResources().getInteger(R.integer.init_asset_menu_txt) == 0) {
	        ImageView btnLogo = findViewById(R.id.btnLogo);
	    	BaseTools.SetLogoImage(btnLogo, am, screenWidth, parentName);
	    	
	    	btnLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
        } else {
        	LinearLayout panelTopMenu = findViewById(R.id.panelTopMenu);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.bottomMargin = (int) (getResources().getDimension(R.dimen.padding_medium));
			View menuView = vi.inflate(R.layout.menu_item, null);
			TextView txtTextViewTopMenu = menuView.findViewById(R.id.txtMenuName);
        	txtTextViewTopMenu.setText(parentTitle);
        	
        	menuView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				finish();
    			}
    		});
        	
        	menuView.setLayoutParams(layoutParams);
        	panelTopMenu.addView(menuView);
        }
        
        Boolean displayMenuNameOnSubItem = getResources().getBoolean(R.bool.displayMenuNameOnSubItem);
        
        try {
			buttons = am.list(BaseTools.AssetStoreFolder + "/" + parentName + "/mp3");
			for(String b: buttons) {
				// Strips the extension so the tag matches what DisplayMp3 expects; for example
				// "3.mp3" becomes "3", and DisplayMp3 appends ".mp3" again.
				String mp3No = b.replace(".mp3","");
				
				View v = vi.inflate(R.layout.mp3_list_item, null);
				TextView txtTextView = v.findViewById(R.id.txt);
				if (displayMenuNameOnSubItem) {
					txtTextView.setText(parentName.toUpperCase(Locale.ENGLISH) + " " + mp3No);
				} else {
					txtTextView.setText(mp3No);
				}
				
				v.setTag(mp3No);
	        	v.setOnClickListener(listener);
	        	panelBtns.addView(v);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        initBanner(findViewById(R.id.adver));
	}
	
	/**
	 * One listener serves every row, telling rows apart by the tag set when the row was built.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
        	displayContent(v.getTag().toString());
        }
	};
	
	public void displayContent(String _mp3No) {
		Intent intent = new Intent(DisplayMp3List.this, DisplayMp3.class);
        intent.putExtra("parentName", parentName);
        intent.putExtra("mp3No", _mp3No);
        startActivity(intent);
	}
}
