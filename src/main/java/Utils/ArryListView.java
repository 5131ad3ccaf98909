/*
 * Static lists that outlive any activity and are shared by all code that reads them; index i in
 * each list belongs to the same song.
 */
package Utils;

import java.util.ArrayList;

/**
 * Lists filled by MainHome.merge, one entry per song.
 */
public class ArryListView {

	public static ArrayList<Long> AlbumId = new ArrayList<Long>();
	public static ArrayList<String> PATH = new ArrayList<String>();
	public static ArrayList<String> Name = new ArrayList<String>();
	public static ArrayList<String> Size = new ArrayList<String>();
	public static ArrayList<String> Time = new ArrayList<String>();
}
