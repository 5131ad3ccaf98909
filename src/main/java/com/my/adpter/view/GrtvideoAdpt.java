/*
 * Shows a list of videos, one row per entry. The constructor copies the caller's list and loads
 * two asset fonts. getView reuses rows through a ViewHolder, fills in each row's name, duration
 * and size, and loads a thumbnail through the ImageLoader it was given. Tapping a row hands its
 * position to the host's callIntent, so the Context passed in must be a VideoSelection or the cast
 * fails on click.
 */
package com.my.adpter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.braralio.tube.converter.hdvideo.to.mp3.R;
import com.braralio.tube.converter.hdvideo.to.mp3.VideoSelection;

import java.util.ArrayList;

public final class GrtvideoAdpt extends BaseAdapter
{

	Context ctx;
	LayoutInflater inflater;
	Typeface type;
	ArrayList<GetVideoInfo> videoList;

	Typeface type1;

	/**
	 * The entries are copied into a new list, so later changes to the caller's list do not change
	 * the rows. The fonts are loaded once per adapter, not once per row.
	 */
	public GrtvideoAdpt(Context context, ArrayList<GetVideoInfo> videoDataList,ImageLoader imgloader)
	{
		ctx = context;
		imageLoader = imgloader;
		videoList = new ArrayList<GetVideoInfo>();
		videoList.addAll(videoDataList);
		inflater = LayoutInflater.from(ctx);
		type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
		type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");
	}

	public int getCount()
	{
		return videoList.size();
	}

	public GetVideoInfo getItem(int position)
	{
		videoList.get(position);

		return null;
	}

	public long getItemId(int position)
	{
		// The id is just the row index, so ids are not stable once the backing list changes.
		return position;
	}
	/**
	 * Field initializers run before the constructor body, so this null never overwrites the loader
	 * the constructor stores. getView uses the loader without a null check.
	 */
	ImageLoader imageLoader =null;
	public View getView(final int position, View view, ViewGroup parent)
	{

		ViewHolder holder;
		// A null view means a fresh row: it is inflated once, its child views are looked up once
		// and kept in the tag. Recycled rows skip those lookups.
		if (view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.custom_row_video, null);

			holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
			holder.fileduration = (TextView) view.findViewById(R.id.fileduration);
			holder.filesize = (TextView) view.findViewById(R.id.filesize);

			holder.videoName.setTypeface(type);

			holder.filesize.setTypeface(type1);
			holder.fileduration.setTypeface(type1);
			view.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Even rows (0, 2, 4…) get a light grey background and odd rows get none. Both branches
		// are needed because a recycled row may still carry the other colour.
		if (position % 2 == 0)
		{
			holder.ll_background.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}
		else
		{
			holder.ll_background.setBackgroundResource(0);
		}
		holder.videoName.setText(videoList.get(position).getVideoName());
		holder.fileduration.setText("Time : "+videoList.get(position).getVideoDuration());
		holder.filesize.setText("Size : "+videoList.get(position).getVideoSize());	
		// The options are rebuilt on every bind. An empty URI shows the transparent colour, and
		// resetting before loading clears a recycled row's old thumbnail while the new one
		// decodes.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.color.trans)
		.cacheInMemory(true)
		.resetViewBeforeLoading(true)
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(100)
		.displayer(new SimpleBitmapDisplayer())
		.postProcessor(new BitmapProcessor() {
			public Bitmap process(Bitmap bmp) {
				// Every decoded bitmap is forced to 150x150 whatever its shape, so a 320x180 frame
				// is squashed to 150x150 with no filtering.
				return Bitmap.createScaledBitmap(bmp, 150, 150, false);
			}
		}).build();	

		imageLoader.displayImage(videoList.get(position).getVideoThumbUri(), holder.img_thumbnail, options);	
		
		// The listener is set again on each bind, so the captured position matches the row
		// currently shown.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((VideoSelection)ctx).callIntent(position);
			}
		});

		return view;
	}

	

	public class ViewHolder
	{
		TextView videoName; 
		ImageView img_thumbnail;
		LinearLayout ll_background;
		TextView fileduration;
		TextView filesize;
	}

	

}
