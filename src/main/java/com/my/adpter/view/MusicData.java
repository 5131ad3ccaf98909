package com.my.adpter.view;

import android.net.Uri;

/**
 * One row of the music list: the song's name, path, "mm:ss" duration, readable size, media store
 * uri and album id.
 */
public class MusicData {

	String audioName;
	String duration;
	String size;
	Long albumId;
	/**
	 * uri and Audiopath are public fields. The other fields are read through getters or from
	 * within the package.
	 */
	public Uri uri;
	public String Audiopath;

	public MusicData(String name, String path, String duration, String size, Uri uri, Long albumId) {
		this.audioName = name;
		this.Audiopath = path;
		this.duration = duration;
		this.size = size;
		this.uri = uri;
		this.albumId = albumId;
	}

	public String getAudioName() {
		return audioName;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public Long getAlbumid() {
		return albumId;
	}
}
