package com.my.adpter.view;

/**
 * One row of the video list: name, path, "mm:ss" duration, readable size and thumbnail uri.
 */
public class GetVideoInfo {

	String videoName;
	String videoPath;
	String videoDuration;
	String videoSize;
	String videoThumbUri;

	public GetVideoInfo(String name, String path, String duration, String size, String thumbUri) {
		videoName = name;
		videoPath = path;
		videoDuration = duration;
		videoSize = size;
		videoThumbUri = thumbUri;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public String getVideoThumbUri() {
		return videoThumbUri;
	}
}
