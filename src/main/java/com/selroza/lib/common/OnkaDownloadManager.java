/*
 * Starts downloads through the system DownloadManager and reports how they end. Download saves
 * each file in the public Downloads directory, stores its relative path for GetFilePath and
 * returns the id from enqueue. Once registerReceivers has run, the completion receiver looks up
 * each finished id and passes it to onDownloadComplete with its local URI, or to onError, and
 * notification clicks reach onNotificationClick. Those three callbacks have empty bodies here, so
 * only an override gives them behaviour. unregisterReceivers detaches both receivers again.
 */
package com.selroza.lib.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.util.Random;

public class OnkaDownloadManager {
    Context activity;
    String urlString;

    private DownloadManager dm = null;

    /**
     * Starts at 13 and is replaced by the enqueue id on each Download call; the completion
     * receiver reads the id from the broadcast, not from this field.
     */
    long id = 13;

    public OnkaDownloadManager(Context _Activity) {
        this.activity = _Activity;
        dm = (DownloadManager) _Activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns null until Download has run, and after that only the path of the most recent
     * download, in the form "<Downloads dir>/<fileName>".
     */
    public String GetFilePath() {
        return urlString;
    }

    public long Download(String _url, String _title, String _ext) {
        Log.i(Tools.TAG, "_url: " + _url);
        Log.i(Tools.TAG, "_title: " + _title);


        Utils.CreateSDFolder(Environment.DIRECTORY_DOWNLOADS);

        dm = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(_url));
        // For example, title "report", random draw 417 and ext "pdf" give "report417.pdf"; the
        // draw is 0 to 999, so two downloads with one title can still get the same name.
        String fileName = _title + new Random().nextInt(1000) + "." + _ext;
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setTitle(_title);

        request.setAllowedOverRoaming(false);

        id = dm.enqueue(request);
        urlString = Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
        return id;
    }

    public void onNotificationClick() {

    }

    public void onError(long _id) {

    }

    public void onDownloadComplete(long _id, Uri _uri) {

    }

    public void viewDownloads() {
        this.activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
    }

    BroadcastReceiver onNotificationClickBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            onNotificationClick();

        }
    };

    /**
     * Uses dm, which the constructor sets, so a completion is handled even before Download runs.
     */
    BroadcastReceiver onCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i(Tools.TAG, "action: " + action + ", DIRECTORY_DOWNLOADS: " + Environment.DIRECTORY_DOWNLOADS);
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                // The id defaults to 0 when the extra is absent; when the query finds no row,
                // moveToFirst is false and neither callback runs.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = dm.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // Any status other than successful goes to onError.
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                        String uriString = c
                                .getString(c
                                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        onDownloadComplete(downloadId, Uri.parse(uriString));
                    } else {

                        onError(downloadId);
                    }
                }
                // Closed on both paths, whether or not a row was found.
                c.close();

            }
        }

    };


    /**
     * Must run before a download finishes for its callbacks to fire; any exception is caught, so a
     * failed registration goes unreported.
     */
    public void registerReceivers() {
        try {
            this.activity.registerReceiver(onCompleteReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            this.activity.registerReceiver(onNotificationClickBroadcastReceiver,
                    new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        } catch (Exception e) {

        }

    }

    public void unregisterReceivers() {
        try {
            this.activity.unregisterReceiver(onCompleteReceiver);
            this.activity.unregisterReceiver(onNotificationClickBroadcastReceiver);
        } catch (Exception e) {

        }

    }
}
