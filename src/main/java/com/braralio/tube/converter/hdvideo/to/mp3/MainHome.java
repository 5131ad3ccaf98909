/*
 * Runs the home screen: it sets up a full-screen, screen-on display, banner and interstitial ads,
 * the storage folders, and a two-page tab pager of music and ringtone lists. Two popup menus act
 * on one selected audio item. openpopMenu and open_Ringtone store that item's uri, path and
 * position in shared fields before showing a menu. The menu listeners then read those fields to
 * edit, delete or share the file, or to set it as the ringtone. ThumbAudio looks a file up in the
 * media store and, through merge, refills static lists in ArryListView with its album, duration
 * and size.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import Utils.ArryListView;
import Utils.ConUtility;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatix.john.aesoap.custome.popup.ActionItem;
import com.rendatix.john.aesoap.custome.popup.QuickAction;
import com.rendatix.tab.view.slider.Music;
import com.rendatix.tab.view.slider.Ringtone;
import com.rendatix.tab.view.slider.SlidingTabLayout;
import com.rendatix.tab.view.slider.Utilitychange;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.my.adpter.view.MyMusicAdpt;
import com.my.adpter.view.MyRingToneAdpt;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MainHome extends ActionBarActivity {

	Typeface type;
	TextView toolbar_title;
	ImageButton btn_add;
	SlidingTabLayout tabs;
	ViewPager my_viewpager;
	QuickAction quickAction,RingAction;

	Uri musicuri;
	String musicpath;
	int musicposition;

	Long Merge_AlbumId;
	String Merge_Time, Merge_Size;
	LinearLayout adlin;

	/**
	 * Action ids given to each ActionItem and matched against actionId in the two popup listeners.
	 */
	private static final int Edit = 1;
	private static final int Delete = 2;
	private static final int Share = 4;
	private static final int Ringtone_Set = 5;
	private static final int Contact = 6;
	InterstitialAd mainInterstitialAd;

	/**
	 * Tab titles indexed by page position in TabPagerAdapter.getPageTitle; it must hold one entry
	 * for each of the two pages.
	 */
	CharSequence Titles[] = { "My Music", "My Ringtons" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and hides the status bar while this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_home);

		mainInterstitialAd = new InterstitialAd(MainHome.this);
		mainInterstitialAd.setAdUnitId(getResources().getString(R.string.bigad));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mainInterstitialAd.loadAd(adRequest1);
		mainInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Reveals the ad container only after the interstitial reports that it has loaded.
				if (mainInterstitialAd.isLoaded()) {
					adlin.setVisibility(LinearLayout.VISIBLE);
				}
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
		adlin = (LinearLayout) findViewById(R.id.adlay);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		type = Typeface.createFromAsset(getAssets(), "fonts/avenirl.otf");

		tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		tabs.setDistributeEvenly(true);

		// mkdirs also creates missing parent folders, so each of these three calls works on its
		// own, and folders that already exist are left alone.
		Create_Folder();
		Create_Music();
		Create_Ring();
        
		// Both popups reuse the same item objects; ringItem is added only to the ringtone popup.
		ActionItem editItem 	= new ActionItem(Edit, "Edit", getResources().getDrawable(R.drawable.edt_icn));
		ActionItem deleteItem 	= new ActionItem(Delete, "Delete", getResources().getDrawable(R.drawable.delete_icn));
		ActionItem shareItem 	= new ActionItem(Share, "Share",getResources().getDrawable(R.drawable.share_icn));
		ActionItem ringItem 	= new ActionItem(Ringtone_Set, "Set as Ringtone", getResources().getDrawable(R.drawable.make_rington_icn));

		quickAction = new QuickAction(this, 1);
		quickAction.addActionItem(editItem);
		quickAction.addActionItem(deleteItem);
		quickAction.addActionItem(shareItem);
		// Acts on whichever item openpopMenu last stored in musicpath, musicuri and musicposition.
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					
		    public void onItemClick(QuickAction source, int pos, int actionId) {
							
		    	quickAction.getActionItem(pos);
		        
		         if (actionId == Edit) {
		        	 Log.e("", " == edit ==");
		        	 callIntent(musicpath);
		         } else if (actionId == Delete) {
		        	 Log.e("", " == delete ==");
		        	 // In this popup, delete goes through the music list adapter; RingAction goes
		        	 // through the ringtone adapter instead.
		        	 MyMusicAdpt.DeleteIntent(musicpath, musicposition);
		         }else if (actionId == Share) {
		        	 Log.e("", " == share ==");
		        	 shareIntent(musicuri);	 
		        }
		         
		      }
		  });
		
		RingAction = new QuickAction(this, 1);
		RingAction.addActionItem(editItem);
		
		RingAction.addActionItem(deleteItem);
		RingAction.addActionItem(shareItem);
		RingAction.addActionItem(ringItem);
		// Works like quickAction, plus Ringtone_Set, which registers the stored file as the
		// default ringtone.
		RingAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					
		    public void onItemClick(QuickAction source, int pos, int actionId) {
							
		    	RingAction.getActionItem(pos);
		        
		         if (actionId == Edit) {
		        	 Log.e("", " == edit ==");
		        	 callIntent(musicpath);
		         } else if (actionId == Delete) {
		        	 Log.e("", " == delete ==");
		        	 MyRingToneAdpt.DeleteIntent(musicpath, musicposition);
		         }else if (actionId == Share) {
		        	 Log.e("", " == share ==");
		        	 shareIntent(musicuri);	 
		        }else if (actionId == Ringtone_Set) {
		        	 Log.e("", " == ringtone ==");
		        	 Set_Ringtone(musicpath);	 
		       }
		         
		      }
		  });
		
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setTypeface(type);

		
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.line_color);
			}

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(R.color.line_color);
			}

		});

		my_viewpager = (ViewPager) findViewById(R.id.pager);

		// Publishes the adapter and the pager through static fields of Utilitychange, which is
		// shared state reachable beyond this activity.
		Utilitychange.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		my_viewpager.setAdapter(Utilitychange.tabPagerAdapter);
		Utilitychange.viewPager = my_viewpager;
		tabs.setViewPager(my_viewpager);

		btn_add = (ImageButton) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MainHome.this, VideoSelection.class);
				startActivity(intent);

			}
		});


	}
	
	// Create Folder

		public void Create_Folder() {
			// Builds <external storage>/<folder_name>; the music and ringtones subfolders sit
			// below it.
			File f = new File(Environment.getExternalStorageDirectory() + "/"
					+ getResources().getString(R.string.folder_name));
			if (!(f.exists())) {
				f.mkdirs();

			}

		}

		public void Create_Music() {
			File fm = new File(Environment.getExternalStorageDirectory() + "/"
					+ getResources().getString(R.string.folder_name) + "/music");

			if (!(fm.exists())) {
				fm.mkdirs();
			}

		}

		public void Create_Ring() {
			File fm = new File(Environment.getExternalStorageDirectory() + "/"
					+ getResources().getString(R.string.folder_name) + "/ringtones");

			if (!(fm.exists())) {
				fm.mkdirs();
			}
		}
		
		
		
		/**
		 * Sends the path as the "filename" extra and the string "true", not a boolean, as
		 * "was_get_content_intent".
		 */
		public void callIntent(String path){
	         
	         Intent ii = new Intent(MainHome.this, EditRingActivity.class);
	         ii.putExtra("filename", Uri.parse(path).toString());
	         ii.putExtra("was_get_content_intent", "true");
	         startActivity(ii);
			
		}
	     
	     public void shareIntent(Uri muri){
	         
	     	// Any failure while building or starting the chooser is swallowed, so the user sees
	     	// nothing.
	     	try {
	     		Intent share = new Intent(Intent.ACTION_SEND);
	     		share.setType("audio/*");
	     		share.putExtra(Intent.EXTRA_STREAM, muri);
	    	    startActivity(Intent.createChooser(share, "Share File"));
	    	    
			} catch (Exception e) {
			}
	     	
	     }
	 
	     
	     @SuppressWarnings("unused")
		public void merge(String filepath){
	      	try {
	      		
	      		ArryListView.AlbumId.clear();
	      		ArryListView.PATH.clear();
	      		ArryListView.Name.clear();
	      		ArryListView.Size.clear();
	      		ArryListView.Time.clear();
	      		
	      		 Log.e("", "==call merge :"+filepath);
		     	 String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
		         // A file name with no dot makes substring throw; the catch then leaves all five
		         // lists empty.
		         String Ringtonename = filename.substring(0, filename.lastIndexOf("."));
		         
		         ArryListView.AlbumId.add(Merge_AlbumId);
		         ArryListView.PATH.add(filepath);
		         ArryListView.Name.add(Ringtonename);
		         ArryListView.Size.add(Merge_Size);
		         ArryListView.Time.add(Merge_Time);
		         
			} catch (Exception e) {
			}
	      }
	     
	     public void openpopMenu(View v, Uri muri, String audiopath,int position){
	         // The popup listeners read these three fields, so they must be set before show, or a
	         // click would act on the previously selected item.
	         try {
	        	 musicuri =muri;
	        	 musicpath=audiopath;
	        	 musicposition=position;
			        quickAction.show(v);
			} catch (Exception e) {
			}
	    	 
	     }
	    
	     public void open_Ringtone(View v, Uri muri, String audiopath,int position){
	    	 // Same selection contract as openpopMenu, but it shows the ringtone popup, which adds
	    	 // the set-as-ringtone action.
	    	 try {
	    		 musicuri =muri;
	        	 musicpath=audiopath;
	        	 musicposition=position;
		        RingAction.show(v);
			} catch (Exception e) {
			}
	    	 
	     }
	     
	     public void ViewPlay(String audiopath){
	     	try {
	     		// Passes the path to PlayerView in a Bundle under the key "song".
	     		Intent convert = new Intent(MainHome.this, PlayerView.class);
	    		Bundle b = new Bundle();
	    		b.putString("song", audiopath);
	    		convert.putExtras(b);
	    		startActivity(convert);
	     		
			} catch (Exception e) {
			}
	     	
	     }
	     
	     
	     
	     // Set Music As Rigton
	     public void Set_Ringtone(String filepath){
	    	
	    	 // Derives the title from the path, e.g. "/x/ringtones/tone.mp3" gives "tone". This
	    	 // runs outside the try block, so the path must end in a name that contains a dot.
	    	 String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
	         String Ringtonename = filename.substring(0, filename.lastIndexOf("."));
	    	 
	         ContentValues values = new ContentValues();
	         values.put(MediaStore.MediaColumns.DATA, filepath);
	         values.put(MediaStore.MediaColumns.TITLE, Ringtonename);
	         values.put(MediaStore.MediaColumns.SIZE, new File(filepath).length());
	         values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	         values.put(MediaStore.Audio.AudioColumns.ARTIST, getResources().getString(R.string.app_name));
	         // Flags the row as a ringtone only, so it is filed under ringtones and not under
	         // music, alarms or notifications.
	         values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
	         values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
	         values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
	         values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
	    	
	    	try {
		    	Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
		    	
		    	 // Removes any media row already stored for this exact path first, so the insert
		    	 // below does not add a second row for the same file.
		    	 getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});
		         Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
		         // Only a stored row becomes the default ringtone; a failed insert changes nothing.
		         if (newUri != null) {
		         RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
		         Toast.makeText(getApplicationContext(), "Rington Appliyed",Toast.LENGTH_SHORT).show();
		         }
	    		
			} catch (Exception e) {
				// Errors are only logged; the default ringtone is changed only by the last call in
				// the try block.
				Log.e("", "Error"+e.getMessage());
			}

	    	 
	    
	     }
	     
	   
	     
	     
	 	/**
	 	 * Looks up media rows whose path contains songPath, newest _ID first. For each row it
	 	 * stores the album id, duration and size in the Merge_* fields and calls merge. Because
	 	 * merge clears the lists every time, only the last row visited survives, which is the
	 	 * matching row with the lowest _ID.
	 	 */
	 	@SuppressWarnings("resource")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void ThumbAudio(Context c, String songPath) {

	 		 String songId = null;

	 	    String[] proj = new String[] {
	 	            MediaStore.Audio.Media._ID,
	 	            MediaStore.Audio.Media.DATA,
	 	            MediaStore.Audio.Media.DISPLAY_NAME,
	 	            MediaStore.Audio.Media.SIZE,
	 	            MediaStore.Audio.Media.DURATION,
	 	            MediaStore.Audio.Media.DATE_ADDED,
	 	            MediaStore.Audio.Media.ALBUM,
	 	            MediaStore.Audio.Media.ALBUM_ID,
	 	            
	 	             
	 	    };


	 	    // LIKE with % on both sides matches songPath anywhere in the stored path, so several
	 	    // rows can match; a % or _ inside songPath also acts as a wildcard.
	 	    Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, // Which columns to return
	 	            MediaStore.Audio.Media.DATA + " " +" like ?",                // WHERE clause; rows whose path contains songPath
	 	            new String[]{"%" + songPath + "%"},
	 	            MediaStore.Audio.Media._ID +" DESC"); 

	 	    int count  = cursor.getCount();

	 	   Log.e("","count"+count);
	 	   
	 	   if (count > 0) {
	 		cursor.moveToFirst();

	 		for (int j = 0; j < count; j++) {

	 			
	 			// Builds the row's content uri from its id; the uri is only logged here.
	 			songId = ConUtility.getId(cursor);
	 			Uri uri = Uri
	 					.withAppendedPath(
	 							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
	 							songId);

	 			
	 		    int idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
		    	long duration = cursor.getLong(idx);
		    	String converted ="";
		    	
		    	// Formats milliseconds as mm:ss, e.g. 185000 ms gives 3 minutes and 185 − 180 = 5
		    	// seconds, so "03:05". A duration of 100 minutes or more prints three minute
		    	// digits.
		    	converted = String.format("%02d:%02d",
		    			TimeUnit.MILLISECONDS.toMinutes(duration),
		    			TimeUnit.MILLISECONDS.toSeconds(duration) - 
		    			TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
		    			);

		    	
		    	int sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
		        int fileSize = cursor.getInt(sizeColumnIndex);
		       
		        Log.e("","=== uri ==="+uri);
	 			Log.e("","=== Converted ==="+converted);
	 			Log.e("","vid size" + humanReadableByteCount(fileSize, true));
	 			
	 			
	 			Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
	 			
	 			Merge_AlbumId=albumId;
	 			Merge_Time=converted;
	 			// Same formatter as the log line above, with SI units, e.g. 3500000 bytes gives
	 			// "3.5 MB".
	 			Merge_Size=humanReadableByteCount(fileSize, true);
	 			
	 			// merge stores songPath, not the row's own path, as the entry's path and name.
	 			merge(songPath);
	 	       
	 	       cursor.moveToNext();

	 		}

	 	  }

	 	} 
	 	
	 	  /**
	 	   * Formats a byte count with SI (1000) or binary (1024) units. exp is the whole power of
	 	   * unit contained in bytes, and exp-1 picks the prefix letter. E.g. 1500 with si gives a
	 	   * log ratio of about 1.06, so exp is 1 and the result is "1.5 kB". 2048 without si gives
	 	   * "2.0 KiB". Anything below unit prints as whole bytes, like "999 B".
	 	   */
	 	  @SuppressWarnings("deprecation")
		public static String humanReadableByteCount(long bytes, boolean si) {
	 	        int unit = si ? 1000 : 1024;
	 	        if (bytes < unit) return bytes + " B";
	 	        int exp = (int) (Math.log(bytes) / Math.log(unit));
	 	        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	 	        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	 	    }

	 	 
	 // Tab View
		  public class TabPagerAdapter extends FragmentPagerAdapter {

		    	/**
		    	 * Two pages, matching the two Titles entries and the two cases in getItem.
		    	 */
		    	final int PAGE_COUNT = 2;

		    	public TabPagerAdapter(FragmentManager fm) {
		    		super(fm);	
		    	}
		    	@Override
		        public CharSequence getPageTitle(int position) {
		    		return Titles[position];
		    	}

		    	@Override
		    	public int getCount() {
		    		return PAGE_COUNT;
		    	}

		    	/**
		    	 * POSITION_NONE makes the ViewPager treat every page as changed on
		    	 * notifyDataSetChanged, so fragments are rebuilt instead of reused.
		    	 */
		    	@Override
		    	public int getItemPosition(Object object) {
		            return POSITION_NONE;
		        }

		    	@Override
		    	public Fragment getItem(int position) {
		    		// Only positions 0 and 1 produce a fragment; any other position returns null,
		    		// and getCount keeps the pager from asking for one.
		    		Fragment f = null;
		    		switch (position){
		    		case 0 : f = Music.newInstance(position,getApplicationContext());
		    		break;
		    		case 1 : f = Ringtone.newInstance(position,getApplicationContext());
		    		break;
		    		}
		    		return f;
		    	}
	}
}
