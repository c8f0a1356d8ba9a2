/*
 * Shows the files of one asset folder, BaseTools.AssetStoreFolder/parentName/wp/img, as a
 * scrolling flow of items, adding at most 20 per batch. onCreate takes parentName from the intent
 * extras and posts Initialize, which lists the folder, loads the first batch and attaches the
 * scroll listener. Each time the view is scrolled to the bottom, the listener asks for the next
 * batch. Names containing ".txt" become text rows and other files become decoded thumbnails.
 * isProcessing and lastImageIndex are shared by the listener, LoadImageThread and LoadImages, and
 * tapping an item opens DisplayImage with parentName and the item's index.
 */
package com.tordefen.wptemplatebase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;
import com.selroza.controls.FlowLayout;
import com.selroza.controls.OnkaScrollView;
import com.selroza.controls.ScrollViewListener;
import com.selroza.lib.common.Tools;

import java.io.IOException;
import java.io.InputStream;

public class DisplayImageList extends AdBaseActivity {

	String parentName = null; 
	ListView list;
	AssetManager am;
	int screenWidth;
	String []images = null;
	OnkaScrollView scrollView;

	/**
	 * The child's height minus the viewport height is the largest scroll offset. With content 3000
	 * px tall and a 1200 px viewport, reaching y >= 1800 counts as the bottom.
	 */
	ScrollViewListener scrollViewListener = new ScrollViewListener() {
		public void onScrollChanged(OnkaScrollView scrollView, int x, int y, int oldx, int oldy) {
			if (!isProcessing)
			{
				// load the next batch once the bottom of the list is reached
				int totalHeight = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
				if (totalHeight <= y)
					LoadImageThread(); 
			}
		} 
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list);

		Bundle extras = getIntent().getExtras();
		if (extras != null) { 
			parentName = extras.getString("parentName"); 
		}

		// Initialize is posted so it runs on the main thread after onCreate has returned.
		if (parentName != null && !parentName.equals("")){
			new Handler().post(new Runnable() { 
				public void run() { 
					Initialize(); 
				} 
			});
		}
		else
			Toast.makeText(this, "couldn't get parameters", Toast.LENGTH_SHORT).show();  
	}

	void Initialize()
	{		
		am =  this.getAssets();
		screenWidth = Tools.getDeviceWidth(this);
		ImageView btnLogo = findViewById(R.id.btnLogo);	
		BaseTools.SetLogoImage(btnLogo, am, screenWidth);
		
		try
		{
			// If listing throws, the method returns before any batch loads or the scroll listener
			// is attached.
			images = am.list(BaseTools.AssetStoreFolder + "/" + parentName + "/wp/img");
		}
		catch (IOException e) 
		{
			e.printStackTrace(); 
			return;
		}

		if (images.length == 0){
			Toast.makeText(DisplayImageList.this, "Empty folder " + BaseTools.AssetStoreFolder + "/" + parentName 
					+ "/wp/img", Toast.LENGTH_SHORT).show();
			return;
		}
		
		LoadImageThread();
		initBanner(findViewById(R.id.adver));

		btnLogo.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) {
				finish();
			}
		});

		scrollView = this.findViewById(R.id.scrollview1);
		scrollView.setScrollViewListener(scrollViewListener);
	}

	void LoadImageThread()
	{
		// isProcessing is set here, before the 100 ms delay, so scroll events during the delay
		// cannot start a second batch; LoadImages clears it. Once lastImageIndex reaches
		// images.length, nothing more loads.
		if (!isProcessing && lastImageIndex < images.length) {
			isProcessing = true;
			final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading. Please wait...");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LoadImages();
					dialog.dismiss();
				}
			}, 100);
		}
	}

	/**
	 * Index of the first name not yet added to the layout.
	 */
	int lastImageIndex = 0;
	boolean isProcessing = false;
	void LoadImages()
	{
		if(lastImageIndex < images.length)
		{
			isProcessing = true;
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			FlowLayout flowLayout = this.findViewById(R.id.flow_layout);

			View item;
			// at most 20 items per batch
			int to = (images.length > lastImageIndex + 20) ? lastImageIndex + 20 : images.length;
			for (int i = lastImageIndex; i < to; i++)
			{ 
				try
				{
					InputStream stream = am.open(BaseTools.AssetStoreFolder + "/" + parentName + "/wp/img/" + images[i]);
					if (stream == null) {
						Log.e(Tools.TAG, "");						
					} else {
						// Matches ".txt" anywhere in the name, and the label has every occurrence
						// removed.
						if (images[i].contains(".txt")) {
							item = inflater.inflate(R.layout.html_list_item, null);
							TextView txt = item.findViewById(R.id.txt);
							txt.setText(images[i].replace(".txt", ""));
							item.setOnClickListener(listener);
							// The tag holds the index into images, which the click listener parses
							// back. Text rows tag the whole item, while images tag only the
							// ImageView.
							item.setTag(i);
						} else {
							item = inflater.inflate(R.layout.item, null);

							ImageView img = item.findViewById(R.id.image);						
							// The bitmap is decoded for the width set in the item layout's
							// ImageView params.
							img.setImageBitmap(Tools.decodeFile(stream, img.getLayoutParams().width));
							img.setOnClickListener(listener);
							img.setTag(i);
						}
						stream.close();
						flowLayout.addView(item);
					}
				}
				catch (Exception e)
				{
					// A failing entry is skipped, but lastImageIndex still moves past it, so it is
					// never retried.
					e.printStackTrace();
				}
			}
			lastImageIndex = to;
			isProcessing = false;
		}
		
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { DisplayImage(Integer.parseInt(v.getTag().toString())); }
	};

	void DisplayImage(int order)
	{
		Intent i = new Intent(this, DisplayImage.class);
		i.putExtra("parentName", parentName); 
		i.putExtra("number", order); 
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		list = null;
		super.onDestroy();
	}

}
