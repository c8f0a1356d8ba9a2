/*
 * Shows a screen whose single button opens the app's store address, used when an update is forced.
 * onCreate sets the layout and posts FirstInitialize to the main thread's queue, so the button row
 * is built after onCreate returns; FirstInitialize then builds the row from a fixed menu string
 * and logs a page view. Each inflated button carries a ButonItemDetail tag, which the shared click
 * listener passes to displayContent. Only the "force" name triggers an action. Back presses send
 * the task to the background instead of closing the screen.
 */
package com.tordefen.wptemplatebase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.HelperClasses;
import com.selroza.lib.common.Tools;

public class ForceUpdateActivity extends AdBaseActivity {
    /**
     * Filled from Tools.getDeviceWidth each time MenuTxt runs.
     */
    int screenWidth = 0;
    /**
     * Number of lines in the menu string; the fixed string gives 1.
     */
    int menuCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A Handler made with no arguments uses the current thread's looper, which during onCreate
        // is the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FirstInitialize();
            }
        });

    }

    void FirstInitialize()
    {
        MenuTxt();
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("ForceUpdate")
                .putContentType("Page"));
    }



    void MenuTxt()
    {

        screenWidth = Tools.getDeviceWidth(this);
        LinearLayout panelBtns = findViewById(R.id.panelButtons);

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin=(int)getResources().getDimension(R.dimen.padding_medium);

        // Lines are split on "\n" and fields on ";". The first field is the name that
        // displayContent checks, and the second is the button label. So "force;UPDATE" gives one
        // button labelled UPDATE whose name is "force".
        String txtMenu = "force;UPDATE";
        String[] itemLines = txtMenu.split("\n");
        menuCount=itemLines.length;
        for(String itemLine:itemLines)
        {
            // Every line needs at least two fields, otherwise lineStrings[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] lineStrings = itemLine.split(";");
            HelperClasses.ButonItemDetail detail=new HelperClasses.ButonItemDetail();
            detail.ParentName=lineStrings[0];
            detail.ParentTitle=lineStrings[1];

            // The view is inflated without a parent, so its layout params are set explicitly
            // further down.
            View v = vi.inflate(R.layout.menu_item, null);
            TextView txtTextView=v.findViewById(R.id.txtMenuName);
            txtTextView.setText(lineStrings[1]);
            v.setTag(detail);
            v.setOnClickListener(listener);
            v.setLayoutParams(layoutParams);
            panelBtns.addView(v);
        }
    }



    public void displayContent(HelperClasses.ButonItemDetail _detail) {
        // Any other name falls through and nothing happens.
        if (_detail.ParentName.equals("force")){
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("rate")
                    .putContentType("Action"));
            Tools.GoURL(this, this.getString(R.string.app_url));
        }

    }
    /**
     * Shared by every menu view; the ButonItemDetail it needs is the tag that MenuTxt set on the
     * view.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            displayContent((HelperClasses.ButonItemDetail) v.getTag());
        }
    };







    @Override
    public void onBackPressed() {
        // The activity is kept rather than finished, so back never returns the user to an earlier
        // screen.
        moveTaskToBack(true);
    }


}
