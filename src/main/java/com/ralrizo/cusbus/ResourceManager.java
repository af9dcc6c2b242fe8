/*
 * Path and file helpers. The external directory "ttcontact" sits under the external storage root
 * and is created when missing. The tmp file and photo paths build on it, and all of them are null
 * when storage is not mounted. Internal files are read whole, and the exception log lives in the
 * internal files directory.
 */
package com.ralrizo.cusbus;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceManager {

  private static final String sExternDir = "ttcontact";
  private static final String sTmp = "tmp";
  private static final String sExceptionFile = "error.log";
  private static final String TAG = "ResourceManager";

  
  public static File getExternalStorageDir(){
    String ssdCardDir = Environment.getExternalStorageState();
    File externalFileDir = null;
    if (ssdCardDir.endsWith(Environment.MEDIA_MOUNTED)) {
      externalFileDir = new File(Environment.getExternalStorageDirectory(), sExternDir);
      if(!externalFileDir.exists())
        externalFileDir.mkdir();
    } 
    return externalFileDir;
  }
  
  public static byte[] readInternalFile(Context c, String name) {
    try {
      
      InputStream i = c.openFileInput(name);
      try {
        // The buffer is sized by available() and filled by a single read; any IOException,
        // including a missing file, yields null.
        byte[] buffer = new byte[i
                .available()];
        i.read(buffer);
        return buffer;
      } finally {
        i.close();
      }

    } catch (IOException e) {
      Log.e(TAG, e.toString());
    }
    return null;
  }
  
  public static File getExternalStorageTmpFile() {
    File ext = getExternalStorageDir();
    if(ext == null)
      return null;
    else
      return new File(ext, sTmp);
  }
  
  public static String getPhotoId(String id){
    File ext = getExternalStorageDir();
    if(ext == null)
      return null;
    else
      return ext.getAbsolutePath() + '/' + id;    
  }
  
  public static File getExceptionLogFile(Context context) {
    // Only builds the path; the file is not created.
    return new File(context.getFilesDir(), sExceptionFile);
  }

}
