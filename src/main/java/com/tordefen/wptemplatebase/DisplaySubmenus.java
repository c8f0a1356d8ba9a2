/*
 * Shows the category's entry screen, offering a button for each content kind found as a subfolder
 * of the category's asset folder: "wp" for images, "mp3" for audio and "html" for text. Buttons
 * for missing kinds are hidden. Tapping one opens the matching list screen with the same
 * parentName. The asset listing happens in onCreate, and the button set-up runs 100 ms later.
 */
package com.tordefen.wptemplatebase;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;

import java.io.IOException;

public class DisplaySubmenus extends AdBaseActivity {
	String parentName;
	AssetManager am;
	String[] submenus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_submenu);
        
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
            parentName = extras.getString("parentName");
        }
        
        if (parentName != null && !parentName.equals("")) {
        	try {
        		am = getAssets();
				// The subfolder names are kept for FirstInitialize, which matches them against
				// "wp", "mp3" and "html".
				submenus = am.list(BaseTools.AssetStoreFolder + "/" + parentName);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(DisplaySubmenus.this, "couldn't get parameters", Toast.LENGTH_SHORT).show();
			}
            
            new Handler().postDelayed(new Runnable() {
                @Override 
                public void run() {
                	FirstInitialize();
                }
            }, 100);
        } else {
        	Toast.makeText(DisplaySubmenus.this, "couldn't get parameters", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Sets the logo at screen width, turns the subfolder names into three visibility flags, wires
     * or hides each entry, and makes the logo close the screen.
     */
    void FirstInitialize() {
    	int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    	ImageView btnLogo = findViewById(R.id.btnLogo);
    	BaseTools.SetLogoImage(btnLogo, am, screenWidth);
    	
    	boolean isWPActive = false;
    	boolean isMp3Active = false;
    	boolean isHtmlActive = false;
    	
    	// Only exact folder names count, and any other entries are ignored.
    	for (int i=0; i<submenus.length; i++) {
    		if (submenus[i].equals("wp")) {
    			isWPActive = true;
    		} else if (submenus[i].equals("mp3")) {
    			isMp3Active = true;
    		} else if (submenus[i].equals("html")) {
    			isHtmlActive = true;
    		}
    	}
    	
    	if (isWPActive) {
    		findViewById(R.id.imgWP).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				displayContent(0);
    			}
    		});
    	} else {
    		// GONE removes the view from layout, so the remaining entries close the gap.
    		findViewById(R.id.imgWP).setVisibility(View.GONE);
    	}
    	
    	if (isMp3Active) {
    		findViewById(R.id.imgMP3).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				displayContent(1);
    			}
    		});
    	} else {
    		findViewById(R.id.imgMP3).setVisibility(View.GONE);
    	}
    	
    	if (isHtmlActive) {
    		findViewById(R.id.panelText).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				displayContent(2);
    			}
    		});
    	} else {
    		findViewById(R.id.panelText).setVisibility(View.GONE);
    	}
    	
    	findViewById(R.id.btnLogo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	initBanner(findViewById(R.id.adver));
    }
    
    /**
     * 0 opens DisplayImageList, 1 DisplayMp3List and any other value DisplayHtmlList; only
     * parentName is passed on.
     */
    public void displayContent(int _type) {
    	Intent intent;
    	if (_type == 0) {
    		intent = new Intent(DisplaySubmenus.this, DisplayImageList.class);
    	} else if (_type == 1) {
    		intent = new Intent(DisplaySubmenus.this, DisplayMp3List.class);
    	} else {
    		intent = new Intent(DisplaySubmenus.this, DisplayHtmlList.class);
    	}
    	intent.putExtra("parentName", parentName);
        startActivity(intent);
    }
}
