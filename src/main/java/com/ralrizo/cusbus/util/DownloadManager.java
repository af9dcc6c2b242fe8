/*
 * Downloads URLs in the background and saves each one to a file. addDownload queues a job on a
 * pool of two threads. Each job reads the whole response into memory, writes it to the requested
 * path or to a generated temporary file, and records the finished item by URL so that
 * getDownloaded can return the saved path. The outcome reaches DownloadCallBack on the thread of
 * the Handler made in the constructor, so the singleton must first be obtained on a thread that
 * has a Looper.
 */
package com.ralrizo.cusbus.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralrizo.cusbus.CusbusApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * At most two downloads run at once; further jobs wait in the pool's queue.
     */
    private ExecutorService mExecutorPool;
    private static DownloadManager sInstance = null;
    /**
     * Maps a URL to the DownloadInfo of its last successful download; worker threads write it and
     * getDownloaded reads it.
     */
    private ConcurrentHashMap<String, DownloadInfo> mAllDownload;
    private Handler mDlHandler;

    private DownloadManager() {
        mExecutorPool = Executors.newFixedThreadPool(2);
        mAllDownload = new ConcurrentHashMap<String, DownloadInfo>();
        // The Handler binds to the Looper of the thread that first calls instance(), so every
        // callback runs on that thread.
        mDlHandler = new Handler();
    }

    public static DownloadManager instance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * A null or empty target makes the job save to a temporary file and also return the bytes in
     * ResultInfo.buffer; cookie is handed back only through onSuccess.
     */
    public void addDownload(String url, String target, DownloadCallBack dcb, int cookie) {
        DownloadInfo di = new DownloadInfo(url, target, dcb, cookie);
        mExecutorPool.execute(new DownloadRunnable(di, mDlHandler));
    }

    /**
     * Returns the saved path for a URL whose download completed in this process, or null if none
     * was recorded.
     */
    public String getDownloaded(String url) {
        String target = null;
        DownloadInfo di = mAllDownload.get(url);
        if (di != null) {
            Log.i(TAG, "cache hit:" + url);
            target = di.target;
        }
        return target;
    }

    public interface DownloadCallBack {
        public void onSuccess(ResultInfo ri, int cookie);

        public void onFailure(ResultInfo ri, String msg);
    }

    public static class DownloadInfo {
        public String url;
        public String target;
        public DownloadCallBack cb;
        public int state;
        public int cookie;

        public DownloadInfo(String url, String target, DownloadCallBack dcb, int cookie) {
            this.url = url;
            this.cb = dcb;
            this.target = target;
            this.state = 0;
            this.cookie = cookie;
        }
    }

    public static class ResultInfo {
        public int code;
        public String url;
        public String target;
        public byte[] buffer;
    }

    private class DownloadRunnable implements Runnable {
        public DownloadInfo item;
        public Handler handler;

        public DownloadRunnable(DownloadInfo item, Handler handler) {
            this.item = item;
            this.handler = handler;
        }

        @Override
        public void run() {
            URL imageurl = null;
            InputStream stream = null;
            Log.i(TAG, "start download:" + item.url + " -> " + item.target);
            FileOutputStream fos = null;
            ByteArrayOutputStream out = null;
            final ResultInfo ri = new ResultInfo();
            ri.url = item.url;
            ri.target = item.target;
            // failure unless the download completes: the delayed callback reads this code
            ri.code = 1;
            try {
                imageurl = new URL(item.url);
                stream = (InputStream) imageurl.getContent();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(stream, 8*1024);
                out = new ByteArrayOutputStream();
                byte [] b = new byte[1024];
                int len;
                while((len = bufferedInputStream.read(b, 0 , 1024)) != -1) {
                    out.write(b, 0, len);
                }
                ri.code = 0;
                if (TextUtils.isEmpty(item.target)) {
                    ri.buffer = out.toByteArray();
                    // The extension is taken from the URL, and item.target is updated so the
                    // cached entry points at this temporary file.
                    item.target = CommonUtils.getTempFile(CusbusApp.instance(), CommonUtils.getExtName(item.url));
                    ri.target = item.target;
                }
                fos = new FileOutputStream(new File(item.target));
                out.writeTo(fos);
                // An entry is recorded only after the file is written; downloading the same URL
                // again replaces the entry.
                mAllDownload.put(item.url, item);
                // Returning still runs the finally block, which posts the callback, so both
                // success and failure are reported from there.
                return;
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (stream != null) stream.close();
                    if (out != null) out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                long delay = 1000;
                // A download that returns its bytes is reported after 100 ms; every other outcome
                // waits 1000 ms.
                if (ri.buffer != null) delay = 100;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ri.code == 0) {
                            Log.i(TAG, "download success:" + item.url);
                            item.cb.onSuccess(ri, item.cookie);
                        } else {
                            Log.i(TAG, "download fail:" + item.url);
                            item.cb.onFailure(ri, "network I/O error");
                        }
                    }
                }, delay);
            }
        }
    }
}
