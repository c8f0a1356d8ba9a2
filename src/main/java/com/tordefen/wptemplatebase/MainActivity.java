/*
 * Home screen that builds a menu and routes a tapped entry to the right display activity. The
 * integer resource init_asset_menu_txt chooses the source: lines of menu.txt when it is 1,
 * otherwise PNG files in the asset menu folder. Each menu view carries a ButonItemDetail tag, and
 * the shared listener passes it to displayContent. Two reserved names open URLs. Any other name is
 * looked up as a folder under the asset store folder, and what it contains decides between
 * DisplayImageList, DisplayHtml, DisplayHtmlList, DisplayMp3List and DisplaySubmenus. A menu with
 * only one entry opens that content directly and finishes this screen.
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;
import com.tordefen.wptemplatebase.components.HelperClasses;
import com.selroza.infra.OnkaBaseActivity;
import com.selroza.lib.common.Tools;

import java.io.IOException;

public class MainActivity extends AdBaseActivity {

    /**
     * Target width passed to Tools.decodeFile for the menu images.
     */
    int screenWidth = 0;
    /**
     * Number of menu entries. It is set while the menu is built and forwarded to every launched
     * activity as the "menuCount" extra.
     */
    int menuCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Defers menu building until onCreate has returned, on the main thread's message queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FirstInitialize();
            }
        });

    }

    void FirstInitialize()
    {
        if(getResources().getInteger(R.integer.init_asset_menu_txt)==1)
            MenuTxt();
        else
            MenuImage();
        // Container for the banner ad that initBanner fills.
        LinearLayout adver = findViewById(R.id.adver);
        initBanner(adver);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Home")
                .putContentType("Page"));
    }

    void MenuImage() {
        AssetManager am = getAssets();
        screenWidth = Tools.getDeviceWidth(this);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin starts at 0, so each image ends up with 20 pixels below it.
        layoutParams.bottomMargin += 20;
        LinearLayout panelBtns = findViewById(R.id.panelButtons);
        try {
            // Each file becomes one entry whose key is the file name with ".png" removed; for
            // example "songs.png" becomes "songs".
            String[] files = am.list(BaseTools.AssetMenuFolder);
            menuCount = files.length;
            // finish() only schedules closing, so the loop below still runs for the single file.
            // In image menus ParentTitle is never set, so the "parentTitle" extra is null.
            if (files.length == 1) {
                HelperClasses.ButonItemDetail detail = new HelperClasses.ButonItemDetail();
                detail.ParentName = files[0].replace(".png", "");
                displayContent(detail);
                this.finish();
            }
            for (String fileName : files) {
                ImageView img = new ImageView(this);
                img.setLayoutParams(layoutParams);
                img.setAdjustViewBounds(true);
                HelperClasses.ButonItemDetail detail = new HelperClasses.ButonItemDetail();
                detail.ParentName = fileName.replace(".png", "");
                img.setTag(detail);
                // Each image is decoded from its asset stream with the device width as the size
                // argument.
                img.setImageBitmap(Tools.decodeFile(am.open(BaseTools.AssetMenuFolder + "/" + fileName), screenWidth));
                img.setOnClickListener(listener);
                panelBtns.addView(img);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }



    void MenuTxt()
    {
        AssetManager am = getAssets();
        screenWidth = Tools.getDeviceWidth(this);
        LinearLayout panelBtns = findViewById(R.id.panelButtons);

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin=(int)getResources().getDimension(R.dimen.padding_medium);

        try {
            // Expected format is one entry per line, written as "name;title". String.split drops
            // trailing empty strings, so a final newline does not add an entry. A "\r" from
            // Windows line endings stays attached to the title.
            String txtMenu = Tools.ReadTxt(am.open("menu.txt"));
            String[] itemLines = txtMenu.split("\n");
            menuCount=itemLines.length;
                // A single line only needs its name field, and ParentTitle stays null.
                if (itemLines.length == 1) {
                    HelperClasses.ButonItemDetail detail=new HelperClasses.ButonItemDetail();
                    detail.ParentName=itemLines[0].split(";")[0];
                    displayContent(detail);
                    this.finish();
                }
                else {
                        for(String itemLine:itemLines)
                        {
                            // Lines of a multi-line menu need at least two fields, or
                            // lineStrings[1] throws.
                            String[] lineStrings = itemLine.split(";");
                            HelperClasses.ButonItemDetail detail=new HelperClasses.ButonItemDetail();
                            detail.ParentName=lineStrings[0];
                            detail.ParentTitle=lineStrings[1];

                            // Inflated without a parent, so layoutParams are applied explicitly.
                            View v = vi.inflate(R.layout.menu_item, null);
                            TextView txtTextView=v.findViewById(R.id.txtMenuName);
                            txtTextView.setText(lineStrings[1]);
                            v.setTag(detail);
                            v.setOnClickListener(listener);
                            v.setLayoutParams(layoutParams);
                            panelBtns.addView(v);
                        }
                    }

        }
        catch(IOException e)
        {
            e.printStackTrace();
        }


    }


    public void displayContent(HelperClasses.ButonItemDetail _detail)
    {
        // The reserved names "zapp" and "zother" open URLs. They skip the click counter and the
        // interstitial.
        if (_detail.ParentName.equals("zapp")){
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("rate")
                    .putContentType("Action"));
            Tools.GoURL(this, getString(R.string.app_url));
        }
        else if (_detail.ParentName.equals("zother")){
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("more")
                    .putContentType("Action"));
            Tools.GoURL(this, getString(R.string.otherapps_url));
        }
        else
        {
            Intent intent=null;
            try {
                // The number of entries in this name's store folder picks the target. Zero entries
                // show an error toast and return. One entry depends on that entry's name. Two or
                // more open DisplaySubmenus.
                String[] files = getAssets().list(BaseTools.AssetStoreFolder + "/" + _detail.ParentName);
                switch (files.length) {
                    case 0:
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        return;
                    case 1:
                        // A single "wp" entry opens an image list. A single "html" entry opens
                        // DisplayHtml with name "Index" and an empty url if its html subfolder
                        // holds exactly one file, and DisplayHtmlList otherwise. Any other single
                        // entry opens the mp3 list.
                        if (files[0].equals("wp"))
                            intent = new Intent(this, DisplayImageList.class);
                        else if (files[0].equals("html")) {
                            String[] htmlFiles = getAssets().list(BaseTools.AssetStoreFolder + "/" + _detail.ParentName + "/html");
                            if (htmlFiles.length == 1) {
                                intent = new Intent(this, DisplayHtml.class);
                                intent.putExtra("name", "Index");
                                intent.putExtra("url", "");
                            } else
                                intent = new Intent(this, DisplayHtmlList.class);
                        } else
                            intent = new Intent(this, DisplayMp3List.class);
                        break;
                    default:
                        intent = new Intent(this, DisplaySubmenus.class);
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            // Every target receives the folder name, the title and the menu count.
            intent.putExtra("parentName", _detail.ParentName);
            intent.putExtra("parentTitle", _detail.ParentTitle);
            intent.putExtra("menuCount", menuCount);
            // Copied into a final local so the anonymous callback can capture it.
            final Intent finalIntent = intent;
            // Class-level counter on BaseTools. Clicks 1 to 4 start the activity at once, click 5
            // waits for an interstitial, clicks 6 to 9 start at once again, click 10 waits, and so
            // on.
            BaseTools.SubMenuClickedCount++;
            if(BaseTools.SubMenuClickedCount % 5 != 0)
                startActivity(finalIntent);
            else {
                // On these clicks the activity starts only once onInterstitialDone is called.
                initInter(0, new OnkaBaseActivity.AdverCallback() {
                    @Override
                    public void onInterstitialDone() {
                        startActivity(finalIntent);
                    }
                });
            }
        }

    }

    /**
     * Used by both text and image menu views; it relies on the ButonItemDetail tag each view was
     * given.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            displayContent((HelperClasses.ButonItemDetail) v.getTag());
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }



}
