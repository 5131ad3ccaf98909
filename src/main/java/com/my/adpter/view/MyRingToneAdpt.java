/*
 * Shows the ringtone list with the same row layout and popup as the music list, but filled from
 * GetRingTonInfo entries. getView binds each row's name, duration, size and rounded album art.
 * Tapping the selection area calls the host's open_Ringtone, and tapping the row background calls
 * ViewPlay. The popup's Delete leads to the static DeleteIntent, which works on the shared static
 * list and refreshes Ringtone.audioListAdapter. The Context must be a MainHome for these casts to
 * work.
 */
package com.my.adpter.view;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatix.tab.view.slider.Ringtone;
import com.braralio.tube.converter.hdvideo.to.mp3.MainHome;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.braralio.tube.converter.hdvideo.to.mp3.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Adapter for the ringtone list, using the same row layout and popup as the music list. ctx and
 * audioList are static and are replaced by each new instance.
 */
public final class MyRingToneAdpt extends BaseAdapter {

	/**
	 * Shared by every instance and by the static DeleteIntent, which reads it to build its dialog
	 * and reach the content resolver.
	 */
	static Context ctx;
	LayoutInflater inflater;
	Typeface type;
	static ArrayList<GetRingTonInfo> audioList;

	Typeface type1;

	/**
	 * Copies the entries into a new static list, so deletions change only this copy and not the
	 * caller's list.
	 */
	public MyRingToneAdpt(Context context,
			ArrayList<GetRingTonInfo> audioDataList, ImageLoader imgloader) {
		ctx = context;
		imageLoader = imgloader;
		audioList = new ArrayList<GetRingTonInfo>();
		audioList.addAll(audioDataList);
		inflater = LayoutInflater.from(ctx);
		type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avenirl.otf");
		type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
		type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");
	}

	public int getCount() {
		return audioList.size();
	}

	public GetVideoInfo getItem(int position) {
		audioList.get(position);

		return null;
	}

	/**
	 * The row index doubles as the id, so ids shift after a deletion.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Assigned by the constructor after this initializer has run. getView calls it without a null
	 * check.
	 */
	ImageLoader imageLoader = null;

	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated and its views are looked up only when no recycled view is offered.
		// Otherwise the holder comes from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.row_music, null);

			holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = (ImageView) view
					.findViewById(R.id.img_thumbnail);
			holder.ll_background = (LinearLayout) view
					.findViewById(R.id.ll_background);
			holder.chkbox = (ImageButton) view.findViewById(R.id.chkbox);
			holder.lnr_selection = (LinearLayout) view
					.findViewById(R.id.lnr_selection);
			holder.fileduration = (TextView) view
					.findViewById(R.id.fileduration);
			holder.filesize = (TextView) view.findViewById(R.id.filesize);

			holder.videoName.setTypeface(type);

			holder.filesize.setTypeface(type1);
			holder.fileduration.setTypeface(type1);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Rows 0, 2, 4… are light grey and the rest are cleared, so a recycled row never keeps the
		// wrong shade.
		if (position % 2 == 0) {
			holder.ll_background.setBackgroundColor(Color
					.parseColor("#f8f8f8"));
		} else {
			holder.ll_background.setBackgroundResource(0);
		}
		holder.videoName.setText(audioList.get(position).getAudioName());
		holder.fileduration.setText("Time : "
				+ audioList.get(position).getDuration());
		holder.filesize.setText("Size : " + audioList.get(position).getSize());
		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
				audioList.get(position).getAlbumid());

		// Each bitmap is scaled to 150x150 and then drawn with a corner radius of 100. An empty
		// URI shows the transparent colour.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.trans).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new RoundedBitmapDisplayer(100))
				.postProcessor(new BitmapProcessor() {
					public Bitmap process(Bitmap bmp) {
						return Bitmap.createScaledBitmap(bmp, 150, 150, false);
					}
				}).build();

		imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail,
				options);
		// Sends the entry's URI, path and bind-time index to the host's open_Ringtone rather than
		// the music popup.
		holder.lnr_selection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome) ctx).open_Ringtone(v,
						audioList.get(position).uri,
						audioList.get(position).Audiopath, position);
			}
		});
		// A tap on the row background plays the ringtone file from its path.
		holder.ll_background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome) ctx)
						.ViewPlay(audioList.get(position).Audiopath);
			}
		});
		return view;
	}

	/**
	 * Builds the same Edit/Share/Delete menu as the music list, anchored to the given view.
	 */
	void showPopupWindow(View view, final Uri muri,
			final String audiopath, final int position) {
		PopupMenu popup = new PopupMenu(ctx, view);
		// Calls setForceShowIcon(true) on the object held in the mPopup field so icons appear. If
		// there is no such field nothing happens, and any failure is printed while the menu still
		// shows.
		try {
			Field[] fields = popup.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(popup);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
							.getClass().getName());
					Method setForceIcons = classPopupHelper.getMethod(
							"setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// Choices are compared by title text, so the menu resource titles must match
				// exactly. Unmatched items are ignored but still reported as handled.
				if (item.getTitle().equals("Edit")) {
					((MainHome) ctx).callIntent(audiopath);
				} else if (item.getTitle().equals("Share")) {
					((MainHome) ctx).shareIntent(muri);
				} else if (item.getTitle().equals("Delete")) {
					DeleteIntent(audiopath, position);
				}

				return true;
			}
		});
		popup.show(); 
	}

	/**
	 * Static, so it acts on the most recently set ctx and audioList.
	 */
	public static void DeleteIntent(final String audiopath,final int pos) {
		// The dialog is built from the static ctx, so it attaches to whichever context the latest
		// instance stored.
		new AlertDialog.Builder(ctx)
				.setMessage("Are you sure you want to delete this file ?")
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								File f = new File(audiopath);
								// Nothing happens when the file is already gone or can't be deleted, and
								// the row stays listed.
								if (f.exists() && f.delete()) {
									try {
										// Removal is by index, so pos must still match the entry.
										// Ringtone.audioListAdapter is then told to redraw.
										audioList.remove(pos);
										Ringtone.audioListAdapter.notifyDataSetChanged();
										// The row goes first, so a failure here still leaves the list right.
										Uri cr = MediaStore.Audio.Media
												.getContentUriForPath(audiopath);
										// Removes the media store rows whose DATA column equals
										// the path, on the volume that getContentUriForPath
										// chooses. Errors are ignored.
										ctx.getContentResolver().delete(
												cr,
												MediaStore.MediaColumns.DATA
														+ "=?",
												new String[] { audiopath });
									} catch (Exception e) {
									}
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							// Cancel does nothing beyond closing the dialog.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setCancelable(true).show();
	}

	public class ViewHolder {
		TextView videoName;
		ImageView img_thumbnail;
		LinearLayout ll_background;

		ImageButton chkbox;
		TextView fileduration;
		TextView filesize;
		LinearLayout lnr_selection;
	}

}
