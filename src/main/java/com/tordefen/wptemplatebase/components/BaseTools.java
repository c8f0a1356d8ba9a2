/*
 * Static helpers shared by activities: loading a logo bitmap from the app's assets, showing or
 * hiding a progress bar by view id, plus asset folder names and a global counter.
 */
package com.tordefen.wptemplatebase.components;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.ImageView;

import com.tordefen.wptemplatebase.R;
import com.selroza.lib.common.Tools;

import java.io.IOException;

public class BaseTools {
	public static Integer SubMenuClickedCount = 0;
	public static String AppSDFolderName = "november";
	public static String AssetMenuFolder="menu";
	public static String AssetStoreFolder="store";
	public static String AssetDrawableFolder="drawable";


	public static void SetLogoImage(ImageView btnLogo, AssetManager am, int size)
	{
		try {
			// Opens drawable/logo.png from assets and decodes it through Tools.decodeFile at the
			// given size; if opening fails, the error is printed and the image is left unchanged.
			btnLogo.setImageBitmap(Tools.decodeFile(am.open(AssetDrawableFolder+"/logo.png"),size));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void SetLogoImage(ImageView btnLogo, AssetManager am, int size, String parentName)
	{
		try {
			// Builds the asset path from the menu folder and the parent name; for example, "news"
			// opens menu/news.png.
			btnLogo.setImageBitmap(Tools.decodeFile(am.open(AssetMenuFolder+"/"+parentName+".png"),size));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void DisplayLoading(Activity _activity)
	{
		View v = _activity.findViewById(R.id.progressBar1);
		// Layouts without progressBar1 are silently skipped.
		if (v != null)
			v.setVisibility(View.VISIBLE);
	}
	public static void HideLoading(Activity _activity)
	{
		View v = _activity.findViewById(R.id.progressBar1);
		// GONE also frees the bar's layout space, unlike INVISIBLE.
		if (v != null)
			v.setVisibility(View.GONE);

	}
}
