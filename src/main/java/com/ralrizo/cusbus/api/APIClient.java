package com.ralrizo.cusbus.api;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking downloads; the caller runs them off the UI thread.
 */
public class APIClient {

	/** Writes the file at url to target, showing the bytes done in pd; throws on any failure. */
	public static void downloadAPK(String url, File target, ProgressDialog pd) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() >= 300) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		pd.setMax(conn.getContentLength());
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buf = new byte[8192];
			int n, done = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				pd.setProgress(done);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
