/*
 * Plays one MP3 from the app's bundled assets, shows a random category image, and can save the
 * track as the default ringtone, alarm or notification sound. The file to play is named by the
 * parentName and mp3No extras, and both asset paths are built from them. FirstInitialize is the
 * common refresh step: it runs after creation and after every swipe, and it rebuilds the title
 * row, paces ads and re-prepares the player. Swiping the image moves through the folder listing in
 * allFiles. The player is released in onPause and onStop and is prepared again in onResume.
 */
package com.tordefen.wptemplatebase;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.tordefen.wptemplatebase.components.BaseTools;
import com.selroza.infra.OnkaBaseActivity;
import com.selroza.lib.common.OnkaTouchHelper;
import com.selroza.lib.common.Tools;
import com.selroza.lib.common.Utils;
import com.selroza.models.PermissionControl;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class DisplayMp3 extends AdBaseActivity {
	/**
	 * Category folder name under the asset store; both mp3 paths and the image folder are built
	 * from it.
	 */
	String parentName;
	/**
	 * Track name without the ".mp3" extension, e.g. "3" for the asset "3.mp3"; swiping replaces
	 * it.
	 */
	String mp3No;
	int screenWidth;
	LayoutInflater vi;
	AssetManager am;
	/**
	 * Null when no track is prepared, either after DestroyPlayer or after a failed prepare; every
	 * player method checks for null first.
	 */
	MediaPlayer player;
	LinearLayout panelParent;
	
	CustomTouchHelper touchHelper = new CustomTouchHelper();
	
	Handler handler = new Handler();
	
	/**
	 * File names in this category's mp3 folder, in the order the asset manager lists them; swipe
	 * navigation follows this order.
	 */
	String[] allFiles;
	
	/**
	 * Counts FirstInitialize calls for this activity instance, including the first one, and drives
	 * the ad pacing there.
	 */
	int adverInterCount = 0;
	
	/**
	 * Cached results of the permission prompts, so SetAsRingtone asks each time only for what is
	 * still missing; they reset when the activity is recreated.
	 */
	boolean hasWritePermission = false;
	boolean hasChangeSettingPermission = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys change media volume while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.display_mp3);
        
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
            parentName = extras.getString("parentName");
            mp3No = extras.getString("mp3No");
        
        // Nothing is set up without a category and a track; when the extras bundle itself is
        // absent, the screen stays blank and shows no toast.
        if (parentName != null && !parentName.equals("") && mp3No != null) {
        	screenWidth = Tools.getDeviceWidth(DisplayMp3.this);
        	am = getAssets();
            vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            panelParent = findViewById(R.id.panelParent);

            findViewById(R.id.imgPlay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayPlayer();
				}
    		});
            
            // Each of the three buttons confirms first, then calls SetAsRingtone with exactly one
            // flag set; "No" just dismisses the dialog.
            findViewById(R.id.imgSetAsRingtone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DisplayMp3.this);
					builder.setMessage(getString(R.string.ringtone_dialog))
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							SetAsRingtone(true, false, false);
						}
						 })
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
						});
					AlertDialog alert = builder.create();
					alert.show();
				}
    		});
            
            findViewById(R.id.imgAlarm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DisplayMp3.this);
					builder.setMessage(getString(R.string.alarm_dialog))
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							SetAsRingtone(false, true, false);
						}
						 })
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
						});
					AlertDialog alert = builder.create();
					alert.show();
				}
    		});
            
            findViewById(R.id.imgNotifications).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DisplayMp3.this);
					builder.setMessage(getString(R.string.notification_dialog))
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							SetAsRingtone(false, false, true);
						}
						 })
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
						});
					AlertDialog alert = builder.create();
					alert.show();
				}
    		});
            
            ImageView imgRand = findViewById(R.id.image);
            imgRand.setImageBitmap(GetRandomImage());
            
            imgRand.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    return touchHelper.MyTouchEvent(event);
                }
            });
            
            try {
            	// On failure an empty array is used, so swipes find no neighbour and do nothing
            	// instead of failing.
            	allFiles = am.list(GetMp3FolderPath());
            } catch (IOException e) {
    			e.printStackTrace();
    			Crashlytics.logException(e);
    			allFiles = new String[0];
    		}
            
            // Posted rather than called directly, so the title row and player set-up run after
            // onCreate returns, on the main thread.
            handler.post(new Runnable() {
                @Override 
                public void run() {
                	FirstInitialize();
                }
            });
            
            initBanner(findViewById(R.id.adver));
            initNative(findViewById(R.id.nativeAd));
            Answers.getInstance().logContentView(new ContentViewEvent()
            .putContentName("Mp3")
            .putContentType("Page"));
        } else {
        	Toast.makeText(DisplayMp3.this, "couldn't get parameters", Toast.LENGTH_SHORT).show();
        }
        }
    }
	
	/**
	 * Shows the current track's title row, reloads ads on a schedule and prepares the player for
	 * mp3No. It is called once after creation and again by displayContent for each swipe.
	 */
	void FirstInitialize() {
		adverInterCount++;
		
		// With the counter starting at 1, the interstitial loads on calls 20, 40 and so on, and
		// the native ad reloads on calls 10, 20 and so on.
		if (adverInterCount % 20 == 0) {
			initInter(0, new OnkaBaseActivity.AdverCallback() {
				@Override
				public void onInterstitialDone() {
				}
			});
		}
		
		if (adverInterCount % 10 == 0) {
			initNative(findViewById(R.id.nativeAd));
		}
		
		try {
        	View v = vi.inflate(R.layout.mp3_list_item, null);
        	
        	TextView txtTextView = v.findViewById(R.id.txt);
        	
        	// With parentName "cats" and mp3No "3", the label is "CATS 3" when the flag is set and
        	// "3" otherwise.
        	if (getResources().getBoolean(R.bool.displayMenuNameOnSubItem)) {
        		txtTextView.setText(parentName.toUpperCase() + " " + mp3No);
        	} else {
        		txtTextView.setText(mp3No);
        	}
        	
        	v.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				finish();
    			}
    		});
        	// Clearing the panel first keeps exactly one row, so repeated swipes don't stack rows.
        	panelParent.removeAllViews();
        	panelParent.addView(v);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		
		prepareMediaPlayer();
		
		Answers.getInstance().logContentView(new ContentViewEvent()
        .putContentName("actionMp3")
        .putContentType("Action"));
	}
	
	String GetMp3FolderPath() {
		// For example, parentName "cats" gives AssetStoreFolder + "/cats/mp3".
		return BaseTools.AssetStoreFolder + "/" + parentName + "/mp3";
	}
	
	String GetMp3Path() {
		return BaseTools.AssetStoreFolder + "/" + parentName + "/mp3/" + mp3No + ".mp3";
	}
	
	/**
	 * Obtains storage permission first, then settings permission, calling itself again after each
	 * grant. Only when both are held does it copy the asset to shared storage, register it with
	 * the media store and set it as the default sound. Callers pass exactly one true flag. A
	 * denied permission ends the chain silently.
	 */
	void SetAsRingtone(final boolean is_ringtone, final boolean is_alarm, final boolean is_notification) {
		if (!hasWritePermission) {
			CheckPermission(new PermissionControl(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
				public void OnResult(boolean result) {
					if (result) {
						hasWritePermission = true;
						SetAsRingtone(is_ringtone, is_alarm, is_notification);
					}
				}
			});
		} else if (!hasChangeSettingPermission) {
			CheckPermission(new PermissionControl(Manifest.permission.WRITE_SETTINGS) {
				public void OnResult(boolean result) {
					if (result) {
						hasChangeSettingPermission = true;
						SetAsRingtone(is_ringtone, is_alarm, is_notification);
					}
				}
			});
		} else {
			// Ringtones, alarms and notifications are all copied into this one folder.
			String melodyFolder = "Notification";

			boolean folderCreated = Utils.CreateSDFolder(melodyFolder);

			// Every failure from here on shows the same generic error toast.
			if (!folderCreated) {
				Toast.makeText(DisplayMp3.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
			} else {
				// For example, parentName "cats" and mp3No "3" give <external
				// storage>/Notification/cats3.mp3.
				String newFileName = Environment.getExternalStorageDirectory().getPath() + "/" + melodyFolder + "/" + parentName + mp3No + ".mp3";
				boolean result = Utils.CopyStreamFromAssetsTo(am, GetMp3Path(), newFileName);
				if (!result) {
					Toast.makeText(DisplayMp3.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				} else {
					try {
						File file = new File(newFileName);

						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
						values.put(MediaStore.MediaColumns.TITLE, getString(R.string.app_name_short) + " " + mp3No);
						values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
						values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
						values.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);
						values.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notification);
						values.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);
						values.put(MediaStore.Audio.Media.IS_MUSIC, false);

						// The media store picks its table from the file path, and the returned row
						// URI is what the system default is then pointed at.
						Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

						Uri newUri = getContentResolver().insert(uri, values);

						Toast toast;
						// When setting the default, ringtone takes precedence over notification,
						// and notification over alarm. If no flag is set, the method returns
						// early, which also skips the analytics below.
						if (is_ringtone) {
							RingtoneManager.setActualDefaultRingtoneUri(DisplayMp3.this, RingtoneManager.TYPE_RINGTONE, newUri);
							toast = Toast.makeText(DisplayMp3.this, getString(R.string.ringtone_success), Toast.LENGTH_SHORT);
						} else if (is_notification) {
							RingtoneManager.setActualDefaultRingtoneUri(DisplayMp3.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
							toast = Toast.makeText(DisplayMp3.this, getString(R.string.notification_success), Toast.LENGTH_SHORT);
						} else if (is_alarm) {
							RingtoneManager.setActualDefaultRingtoneUri(DisplayMp3.this, RingtoneManager.TYPE_ALARM, newUri);
							toast = Toast.makeText(DisplayMp3.this, getString(R.string.alarm_success), Toast.LENGTH_SHORT);
						} else {
							return;
						}
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} catch (Exception e) {
						Toast.makeText(DisplayMp3.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
						Crashlytics.logException(e);
					}

					// This runs after the try block, so the action is logged even when registering
					// the file threw.
					if (is_ringtone) {
						Answers.getInstance().logContentView(new ContentViewEvent()
								.putContentName("ringtone")
								.putContentType("Action"));
					} else if (is_alarm) {
						Answers.getInstance().logContentView(new ContentViewEvent()
								.putContentName("alarm")
								.putContentType("Action"));
					} else if (is_notification) {
						Answers.getInstance().logContentView(new ContentViewEvent()
								.putContentName("notification")
								.putContentType("Action"));
					}
				}
			}
		}
	}
	
	/**
	 * Toggles between play and pause. If no player exists, for example after a failed prepare, the
	 * first tap only prepares the player and a second tap is needed to start it.
	 */
	void PlayPlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
		} else {
			prepareMediaPlayer();
		}
	}
	
	void PausePlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
		}
	}
	
	/**
	 * Releases any previous player and builds a new one that reads the asset by descriptor offset
	 * and length. It prepares synchronously, so the player is ready but not started. On any error
	 * the half-built player is released and player stays null.
	 */
	void prepareMediaPlayer() {
		try {
			DestroyPlayer();
			player = new MediaPlayer();
            AssetFileDescriptor fd = am.openFd(GetMp3Path());
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });	
            player.prepare();
            // The descriptor is closed only after prepare, because the data source reads through
            // it until then.
            fd.close();
		} catch (Exception e) {
			Log.e(Tools.TAG, "Couldn't setup MediaPlayer", e);
			Crashlytics.logException(e);
			if (player != null)
				player.release();
			player = null;
		}
	}
	
	void DestroyPlayer() {
		if (player != null) {
            // Stops and releases in that order, then clears the field so later calls skip this
            // block; calling it from both onPause and onStop is harmless.
            player.stop();
            player.release();
		    player = null;
		}
	}
	
	@Override
    public void onPause() {
        DestroyPlayer();
        super.onPause();
    }
	
	@Override
	public void onStop() {
		DestroyPlayer();
		super.onStop();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // Gets a fresh, paused player for the current track after returning from the background.
        prepareMediaPlayer();
    }
	
	/**
	 * Picks a random image from the wp/img folder and falls back to default.jpg when that folder is
	 * empty. Returns null on any failure.
	 */
	Bitmap GetRandomImage() {
		Bitmap imageBitmap;
		try {
			String[] wpFiles = am.list(BaseTools.AssetStoreFolder + "/" + parentName + "/wp/img");
			if (wpFiles.length > 0) {
				Random r = new Random();
				// The index is uniform in 0 to length-1, so any listed image can be chosen.
				int index = r.nextInt(wpFiles.length);
				imageBitmap = Tools.decodeFile(am.open(BaseTools.AssetStoreFolder + "/" + parentName + "/wp/img/" + wpFiles[index]), screenWidth);
			} else {
				imageBitmap = Tools.decodeFile(am.open(BaseTools.AssetDrawableFolder + "/default.jpg"), screenWidth);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			imageBitmap = null;
		}
		return imageBitmap;
	}
	
	/**
	 * Returns the neighbour of currentFile in allFiles, or "" when there is none. With
	 * ["1.mp3","2.mp3","3.mp3"] and current "2.mp3", previous gives "1.mp3" and next gives
	 * "3.mp3". Previous of the first entry returns the initial empty prevFile, next of the last
	 * entry falls out of the loop, and a name not in the list also gives "".
	 */
	String GetPrevOrNextFile(String currentFile, boolean isPrev) {
    	String prevFile = "";
    	boolean returnNext = false;
    	for (String f : allFiles) {
    		if (returnNext) {
    			return f;
    		}
    		if (currentFile.equals(f)) {
    			if (isPrev) {
        			return prevFile;
    			} else {
    				returnNext = true;
    			}
    		}
    		prevFile = f;
    	}
    	return "";
    }
	
	/**
	 * Switches the track and refreshes through a posted FirstInitialize. The image stays the same.
	 */
	public void displayContent(String _mp3No) {
		mp3No = _mp3No;
		
		handler.post(new Runnable() {
            @Override 
            public void run() {
            	FirstInitialize();
            }
        });
	}
	
	/**
	 * Maps a left-to-right swipe to the previous track and a right-to-left swipe to the next one;
	 * vertical swipes are only logged.
	 */
	public class CustomTouchHelper extends OnkaTouchHelper {
		@Override
		public void SwipeResult(Integer _result) {
			if (_result == EnumSwipeResult.LeftToRightSwipe) {
				Log.i(Tools.TAG, "lr");
				
				HistoryGo(true);
				
			} else if (_result == EnumSwipeResult.RightToLeftSwipe) {
				Log.i(Tools.TAG, "rl");

				HistoryGo(false);

			} else if (_result == EnumSwipeResult.TopToBottomSwipe) {
				Log.i(Tools.TAG, "tb");

			} else if (_result == EnumSwipeResult.BottomToTopSwipe) {
				Log.i(Tools.TAG, "bt");

			}
		}
	}
	
	void HistoryGo(boolean isPrev) {
		// Adds the extension back because allFiles holds full file names while mp3No has none.
		final String file = GetPrevOrNextFile(mp3No + ".mp3", isPrev);
		
		if (!file.equals("")) {
			Animation animation;
			if (isPrev) {
				animation = AnimationUtils.loadAnimation(DisplayMp3.this, R.anim.left);
			} else {
				animation = AnimationUtils.loadAnimation(DisplayMp3.this, R.anim.right);
			}
			// The content change is posted, so it happens after this method has started the slide
			// animation on the root panel.
			displayContent(file.replace(".mp3",""));
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			
			findViewById(R.id.panelRoot).startAnimation(animation);
			
		}
	}
}
