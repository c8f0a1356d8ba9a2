package com.tordefen.wptemplatebase;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;
import com.selroza.lib.common.OnkaTouchHelper;
import com.selroza.lib.common.Tools;
import com.selroza.lib.common.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DisplayImage extends AdBaseActivity {

	int FileIndex = 0;
	String[] FileList;
	String _fileName;
	AssetManager am;
	String parentName = "";
	CustomTouchHelper touchHelper = new CustomTouchHelper();
	String _newFileName = "";
	MediaPlayer player;
	boolean isMute=false;
	boolean autoplay=false;
	int adverInterCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Make sure that media controls will always refer to MUSIC stream and volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The screen stays on while this activity is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.display_imagev3);

		//Receive headset media button presses before other receivers
		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		mediaFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(headsetReceiver, mediaFilter);

		//Retrieve Intent parameters
		Bundle extras = getIntent().getExtras();
		parentName = extras.getString("parentName");
		FileIndex = extras.getInt("number");

		if( (parentName == null || parentName.equals("")) ){
			Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
		}else {
			// FirstInitialize runs as a later message on the main thread, after onCreate has
			// returned.
			new Handler().post(new Runnable() {
				public void run() {
					FirstInitialize();
				}
			});
		}
	}

	//Headset Controls interaction
	private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

		int downCount=0;
		int upCount=0;
		Handler handlerHeadsetControls = new Handler();
		Runnable runnableHeadsetControls = new Runnable() {
			public void run() {
				Log.i(Tools.TAG, downCount+","+upCount);
				// More than two presses go back, exactly two go forward, and one toggles the
				// player; presses are counted by their ACTION_DOWN events.
				if( downCount > 2 ){
					HistoryGo(true);
				}else if( downCount == 2 ){
					HistoryGo(false);
				}else{
					TogglePlayer();
				}
				upCount=0;
				downCount=0;
			}
		};
		@Override
		public void onReceive(Context context, Intent intent) {
			KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if( key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK	|| key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ){
				if( key.getAction() == KeyEvent.ACTION_DOWN )
					downCount++;
				else
					upCount++;

				//Count down/up events in the course of 600ms
				handlerHeadsetControls.removeCallbacks(runnableHeadsetControls);
				// Each press restarts the 600 ms window, so a burst of presses is handled once,
				// after the last one.
				handlerHeadsetControls.postDelayed(runnableHeadsetControls, 600);

				// Stops lower-priority receivers of this ordered broadcast from also acting on the
				// press.
				abortBroadcast();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void  onDestroy() {
		removeAutoPlayThreads();
		DestroyPlayer();
		// Matches the registration in onCreate.
		unregisterReceiver(headsetReceiver);
		super.onDestroy();
	}

	/**
	 * Strips the extension, e.g. "photo.jpg" gives "photo". An index past the end gives "". Each
	 * name must contain a '.'.
	 */
	String GetFileName(int _fileIndex){
		if( _fileIndex >= FileList.length )
			return "";

		//Set file name cleared
		return FileList[_fileIndex].substring(0, FileList[_fileIndex].lastIndexOf('.'));
	}

	void FirstInitialize(){
		// Every method reading am or FileList needs this to have run first.
		am = getAssets();

		try {
			FileList = am.list(BaseTools.AssetStoreFolder+"/"+parentName + "/wp/img");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Bundle extras = getIntent().getExtras();
		String nameString = extras.getString("fileName");//Optional file name sent with the intent
		if( nameString != null && !nameString.equals("") ) {
			for(int i=0; i<FileList.length; i++){
				// A matching fileName extra overrides the "number" extra; with no match the number
				// is kept.
				if( GetFileName(i).equals(nameString) ){//Finds number by file name
					FileIndex=i;
					break;
				}
			}
		}

		ShowImage();

		initBanner(findViewById(R.id.adver));

		TextView txt= findViewById(R.id.txt);
		txt.setMovementMethod(new ScrollingMovementMethod());

		//R2 area initialize text objects
		TextView imageText= findViewById(R.id.r2_image_text);
		imageText.setMovementMethod(new ScrollingMovementMethod());
	}


	//Check if the current item is an image (return false in case of .txt file)
	boolean isImage(){
		// Any name containing ".txt" anywhere counts as text, not only the extension.
		return !FileList[FileIndex].contains(".txt");
	}

	void ShowImage(){
		adverInterCount++;
		// The counter includes the first display, so interstitials load on the 15th, 30th, ...
		// image shown.
		if( adverInterCount % 15 == 0)
			initInter(0, new AdverCallback());//Load interstitial every 15 images

		_fileName = BaseTools.AssetStoreFolder + "/" + parentName  + "/wp/img/" +FileList[FileIndex];

		//Get Views
		ImageView image= findViewById(R.id.image);
		TextView txt= findViewById(R.id.txt);

		//Read the image from store
		InputStream stream	;
		try {
			stream = am.open(_fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		//Check for TEXT file
		if( isImage() ){
			image.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);

			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			image.setImageBitmap(bitmap);

			image.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return touchHelper.MyTouchEvent(event);
				}
			});
		}else{
			image.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);

			String text = Tools.ReadTxt(stream);
			//Line breaks are lost by Html.fromHtml, so they are replaced by a 13XX13 marker and restored afterwards
			String result = Html.fromHtml(Html.fromHtml(text.replace("\n","13XX13")).toString()).toString();
			result  = result.replace("13XX13", "\n");

			txt.setText(result);
			txt.scrollTo(0, 0); //Scrolls text to top
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		CheckTextFileExists();
		CheckMp3FileExists();
	}

	//------------------------------------------------------
	//Show the text if file exists
	void CheckTextFileExists(){
		// Hidden first, so it stays hidden when the text file is missing; am.open then throws and
		// the exception is ignored.
		findViewById(R.id.panel_image_extras_text).setVisibility(View.GONE);

		String txtFilePath = BaseTools.AssetStoreFolder+"/"+parentName + "/wp/txt/" + GetFileName(FileIndex)+".txt";
		try {
			InputStream txtStream = am.open(txtFilePath);
			String txtString=Tools.ReadTxt(txtStream);
			txtStream.close();

			if( txtString != null && !txtString.equals("") ){
				findViewById(R.id.panel_image_extras_text).setVisibility(View.VISIBLE);

				TextView imageText= findViewById(R.id.r2_image_text);
				imageText.setText(txtString);
				imageText.scrollTo(0, 0); //Scrolls text to top
			}
		} catch (Exception ex) {
		}
	}

	//Check if there's an mp3 file associated with this image, show as needed play stop button
	void CheckMp3FileExists(){
		// All sound controls are hidden, and the last item's track stopped, until an mp3 named after
		// the current image is found in the mp3 folder.
		DestroyPlayer();
		findViewById(R.id.panel_image_extras_controls).setVisibility(View.GONE);
		findViewById(R.id.soundcontrol).setVisibility(View.GONE);
		findViewById(R.id.autoplay).setVisibility(View.GONE);

		//Check if exists
		try {
			boolean ok = Arrays.asList(am.list(GetMp3FolderPath())).contains( GetFileName(FileIndex)+".mp3" );
			if( ok ){
				findViewById(R.id.panel_image_extras_controls).setVisibility(View.VISIBLE);
				findViewById(R.id.r2_play).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						PlayPlayer();
					}
				});
				findViewById(R.id.r2_stop).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DestroyPlayer();
					}
				});
				findViewById(R.id.r2_prev).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HistoryGo(true);
					}
				});
				findViewById(R.id.r2_next).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HistoryGo(false);
					}
				});

				//Check mute on / off
				prepareMediaPlayer();

				//Mute / unmute sound & auto play controls
				findViewById(R.id.soundcontrol).setVisibility(View.VISIBLE);
				findViewById(R.id.soundcontrol).setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						ImageView img = findViewById(R.id.soundcontrol);
						if( isMute ){//Unmute
							img.setImageResource(R.drawable.sound_on);
							isMute=false;
							prepareMediaPlayer();
						}else{
							img.setImageResource(R.drawable.sound_off);
							isMute=true;
							DestroyPlayer();
							// Muting during autoplay goes to the next image at once, since no
							// track end will come.
							if( autoplay )
								HistoryGo(false);
						}
					}
				});

				findViewById(R.id.autoplay).setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						ImageView img = findViewById(R.id.autoplay);
						if( autoplay ){//Turn off
							img.setImageResource(R.drawable.autoplay_off);
							autoplay=false;
							removeAutoPlayThreads();
						}else{//Turn on
							img.setImageResource(R.drawable.autoplay_on);
							autoplay=true;
							// Turning autoplay on restarts the track, or schedules an 8 s step
							// when muted.
							prepareMediaPlayer();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//Auto Play
	Handler historyHandler = new Handler();
	Runnable runnableHistory = new Runnable() {
		public void run() {
			HistoryGo(false);
		}
	};

	void removeAutoPlayThreads(){
		if( historyHandler == null )
			historyHandler = new Handler();
		historyHandler.removeCallbacks(runnableHistory);
	}

	/**
	 * Any pending step is cancelled first, so at most one advance is ever scheduled.
	 */
	void AutoPlay(boolean _goNow){
		removeAutoPlayThreads();

		if( autoplay ){
			if( _goNow )
				historyHandler.postDelayed(runnableHistory, 3000);
			else
				historyHandler.postDelayed(runnableHistory, 8000);
		}
	}

	//Change image
	public void HistoryGo(boolean back) {
		boolean ok=false;

		if (back) {
			if (FileIndex >= 1) {
				FileIndex--;
				ok = true;
			} else {//Wrap around to the last item
				// Navigation wraps, so ok is always true: back from 0 goes to the last item,
				// forward from the last goes to 0.
				FileIndex = FileList.length - 1;
				ok = true;
			}
		} else {
			if (FileIndex < FileList.length - 1) {
				FileIndex++;
				ok = true;
			} else {//Start over from zero
				FileIndex = 0;
				ok = true;
			}
		}

		if (ok) {
			// Animation
			ImageView image = findViewById(R.id.image);
			//Load the enter animation
			Animation enterAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.enter_from_right);
			//Attach the animation to the image view
			image.startAnimation(enterAnimation);

			ShowImage();

			// Animation
			//Load the exit animation (from left)
			Animation exitAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.exit_to_left);
			//Attach the animation to the image view
			image.startAnimation(exitAnimation);
		}
	}

	//---------------------------------------------------------
	//Menu
	//---------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		//Decide if we should show menu items at all
		int cmdMenuMode=getResources().getInteger(R.integer.displayImageMenu);
		// A displayImageMenu value of 0 turns the menu off for this build.
		if( cmdMenuMode==0 )
			return false;

		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.img_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Perform the(different) required action for every item
		if (item.getItemId() == R.id.menu_copy) {
			try {
				loadFileList();
			} catch (Exception ex) {
				Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		}
		else if( item.getItemId() == R.id.menu_share){
			ShareImage();
		}
		else if( item.getItemId() == R.id.menu_wallpaper){
			SetAsWallpaper();
		}
		return super.onOptionsItemSelected(item);
	}


	//SetAsWallpaper
	//Note: this requires permission - SET_WALLPAPER
	void SetAsWallpaper(){
		// The copy must succeed first; the wallpaper itself is decoded again from the asset.
		if( CopyImg(null, false) )
		{
            WallpaperManager wm = WallpaperManager.getInstance(this);
			try {
				InputStream stream = am.open(_fileName);
				wm.setBitmap(BitmapFactory.decodeStream(stream));
				stream.close();

				Toast.makeText(this, getString(R.string.wallpaper_success), Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				// An IO failure is only logged; no message is shown.
				e.printStackTrace();
			}
		}else
			Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
	}

	//Note: this requires permission - SDCARD_WRITE
	void ShareImage(){
		if( CopyImg(null, false) )//Shares the copy written by CopyImg()
		{
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("image/*");
            // Shares the external copy as a file URI, because assets have no file path.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+_newFileName));
            startActivity(Intent.createChooser(share, "Share Image"));
		}else
			Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
	}

	//Copy the image to SDCARD
	boolean CopyImg(String _baseFolder, boolean _displayMsg){
		// The default app folder on external storage is used when no folder is passed.
		if( _baseFolder == null ){
			//Create the application folder on the SD Card
			Utils.CreateSDFolder( BaseTools.AppSDFolderName );
			_baseFolder = Environment.getExternalStorageDirectory().getPath() + "/" + BaseTools.AppSDFolderName + "/";
		}
		// No separator is put between parentName and the file name, e.g. "Base/" + "cats" +
		// "a.jpg" gives "Base/catsa.jpg".
		_newFileName = _baseFolder + parentName + FileList[FileIndex];

		boolean result = Utils.CopyStreamFromAssetsTo(am, _fileName, _newFileName);
		if( _displayMsg ){
			String msg = getString(R.string.copy_success);
			if( !result ){
				msg = getString(R.string.error);
			}
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	//------------------------------------------------------
	//Choose Folder Dialog
	//------------------------------------------------------
	private String rootFolder = Environment.getExternalStorageDirectory().getPath();//Start from root folder of SD Card
	private String displayingFolder = "";//Folder that the interface displays currently
	private String LastSelectedFolder = "";
	private List<String> folderList;
	private static final int DIALOG_LOAD_FILE=1000;

	private void loadFileList() {
		folderList = new ArrayList<String>();
		
		File mPath = new File(rootFolder + "/" + displayingFolder);
		// Creates the folder being browsed if it does not exist yet.
		try { mPath.mkdirs(); }
		catch(Exception e) { return; }
		
		if(mPath.exists()) {
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					// Hidden folders, whose names start with '.', are left out.
					return sel.isDirectory() && !sel.getName().startsWith(".");
				}
			};

			for (String item : mPath.list(filter)) {
				folderList.add(item);
			}
		}
		Collections.sort(folderList, new Comparator<String>() {
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		
		// The two fixed entries are added after sorting so they stay at the top. A folder whose
		// name equals the saveto string is treated as the save entry.
		folderList.add(0, getString(R.string.saveto));
		folderList.add(1, "..");
		
		showFolderDialog(DIALOG_LOAD_FILE);
	}

	protected void showFolderDialog(int id) {  
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);  
		   
		switch(id) {
			case DIALOG_LOAD_FILE:
				builder.setTitle(getString(R.string.choose_folder));

				if (folderList == null) {
					builder.create();
					return;
				}

				builder.setItems(folderList.toArray(new String[0]), new DialogInterface.OnClickListener() {//toArray = Generate Array from List interface
					public void onClick(DialogInterface dialog, int which) {
						if( folderList.size() <= which )//Ignore selections outside the list
							return;

						String selectedFile = folderList.get(which);
						
						if( selectedFile.equals(getString(R.string.saveto)) ){
							CopyImg(rootFolder + "/" + displayingFolder, true);
						}else{
						
							int i;
							if (selectedFile.equals("..")) {
								// For "..", the last chosen folder name is cut from
								// displayingFolder, e.g. "a/b/" with LastSelectedFolder "b" gives
								// "a/". LastSelectedFolder then becomes "..", so a second ".."
								// finds no match and goes back to the root "".
								i = displayingFolder.lastIndexOf(LastSelectedFolder);
								if( i != -1 ){
									displayingFolder = displayingFolder.substring(0, i);
								}else{
									displayingFolder = "";
								}
							} else {
								displayingFolder = displayingFolder + selectedFile + "/";
							}
							LastSelectedFolder = selectedFile;
							
							loadFileList();//Refresh the list
						}
					}
				});
				break;
		}
		builder.show();  
	} 


	//------------------------------------------------------
	//MP3 Player
	//------------------------------------------------------
	String GetMp3FolderPath(){
		return BaseTools.AssetStoreFolder + "/" + parentName + "/wp/mp3";
	}
	String GetMp3Path(){
		return BaseTools.AssetStoreFolder + "/" + parentName + "/wp/mp3/" + GetFileName(FileIndex) + ".mp3";
	}

	void PlayPlayer(){
		prepareMediaPlayer();
		if( player != null )//prepareMediaPlayer() leaves the player NULL when it fails
			player.start();
	}
	void PausePlayer(){
		if( player != null && player.isPlaying() ){
			player.pause();
		}
	}
	void TogglePlayer(){
		if( player != null ){
			if( player.isPlaying() ){
				player.pause();
			}else{
				player.start();
			}
		}else
			PlayPlayer();
	}

	void prepareMediaPlayer(){
		try{
			// Releases any earlier player first, so at most one player exists.
			DestroyPlayer();

			// With sound off, the only effect is an 8 s auto play step.
			if( isMute ){//Sound is turned off, so only schedule the auto play
				AutoPlay(false);
			}else{
				player = new MediaPlayer();

				AssetFileDescriptor afd = am.openFd(GetMp3Path());
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer p) {
						// Once the track ends, the next image follows 3 s later if autoplay is on.
						AutoPlay(true);
					}
				});

				// The descriptor is closed only after prepare, and playback starts at once. Any
				// failure leaves player null.
				player.prepare();
				afd.close();
				player.start();
			}
		}catch(Exception ex){
			if( player != null )
				player.release();
			player=null;
		}
	}
	void DestroyPlayer(){
		if( player != null ){
			// The field is set to null so later calls do nothing.
			player.stop();
			player.reset();
			player.release();
			player=null;
		}

	}




	//---------------------------------------------------------
	//Drag functions
	//---------------------------------------------------------
	public class CustomTouchHelper extends OnkaTouchHelper{

		@Override
		public void SwipeResult(Integer _result) {
			// Left-to-right shows the previous item, right-to-left the next; vertical swipes do
			// nothing.
			if( _result == EnumSwipeResult.LeftToRightSwipe ){
				HistoryGo(true);
			}else if( _result == EnumSwipeResult.RightToLeftSwipe ){
				HistoryGo(false);
			}else if( _result == EnumSwipeResult.TopToBottomSwipe ){
			}else if( _result == EnumSwipeResult.BottomToTopSwipe ){
			}
		}

	}

}
