/*
 * Collects audio entries from the device's internal and external media stores into one list of
 * RingEneity objects, with internal entries first. queryRingtones resets a static list, lets
 * loadInternalRingtones append the internal rows, then appends the external rows and returns that
 * same list. The two sources are told apart by the isInnerRing flag and by the id: internal rows
 * keep their media _ID and external rows get "-99". getDefaultRingtoneUri returns the system
 * default ringtone URI for a RingtoneManager type as a string.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.zt.publicmodule.core.model.RingEneity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询内置与外部存储中的铃声
 */
public class GetRingStore {
	/**
	 * Shared by both loaders. Each queryRingtones call replaces it with a fresh list, so a list
	 * returned earlier is no longer filled.
	 */
	private static List<RingEneity> ringList = new ArrayList<RingEneity>();

	public static List<RingEneity> queryRingtones(Context context) {
		ringList = new ArrayList<RingEneity>();

		// The same projection serves both queries. Every column is later read with getString, so
		// duration comes back as text.
		String[] radioColumns = new String[] { 
		              MediaStore.Audio.Media._ID,  
	                  MediaStore.Audio.Media.ARTIST,  
	                  MediaStore.Audio.Media.ALBUM,  
	                  MediaStore.Audio.Media.TITLE,  
	                  MediaStore.Audio.Media.DATA,  
	                  MediaStore.Audio.Media.MIME_TYPE,  
	                  MediaStore.Audio.Media.ALBUM_ID,  
	                  MediaStore.Audio.Media.DISPLAY_NAME,  
	                  MediaStore.Audio.Media.DURATION 
			
		};
		// Runs outside the try block, so a failure in the internal query propagates to the caller.
		loadInternalRingtones(radioColumns,context);
		
		Uri radioLisistUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		
		try {
			Cursor cursor = context.
					getContentResolver().query(radioLisistUri, radioColumns, null, 
							null,
							MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE LOCALIZED ASC"); 
			// If the external query gives no cursor, the method returns null even though internal
			// entries were already collected.
			if (cursor == null) { 
			    return null; 
			} 

			while(cursor.moveToNext()) {
				RingEneity ringEneity = new RingEneity();
				ringEneity.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
				ringEneity.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
				ringEneity.setAlbumId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
				ringEneity.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
				ringEneity.setData(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
				ringEneity.setDuration(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
				ringEneity.setType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
				ringEneity.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
				// External rows do not keep their media _ID; "-99" together with isInnerRing "0"
				// marks them as external.
				ringEneity.setId("-99");
				ringEneity.setIsInnerRing("0");
				ringList.add(ringEneity);	
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ringList;
	}

	
	private static void loadInternalRingtones(String[] radioColumns,Context context) {

		 // Internal rows are sorted by _ID ascending, while external rows are sorted by display
		 // name with localized collation.
		 Cursor cursor =context.
				 	getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 
				 			radioColumns, null, null, MediaStore.Audio.Media._ID + " asc");

		    if (cursor != null) {

		        while(cursor.moveToNext()) {
		        	RingEneity ringEneity = new RingEneity();
		        	ringEneity.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
		    		ringEneity.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
		    		ringEneity.setAlbumId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
		    		ringEneity.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
		    		ringEneity.setData(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
		    		ringEneity.setDuration(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
		    		ringEneity.setType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
		    		ringEneity.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
		    		// Internal rows keep their real media _ID and are marked with isInnerRing "1".
		    		ringEneity.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
		    		ringEneity.setIsInnerRing("1");
		    		ringList.add(ringEneity);
		        }
		        	
		    }
	}
	
	
	public static String getDefaultRingtoneUri(Context mContext,  
	        int type) {  
	        // type is a RingtoneManager constant such as TYPE_RINGTONE, TYPE_NOTIFICATION or
	        // TYPE_ALARM.
	        return RingtoneManager.getDefaultUri(type).toString();  
	} 
	
}
