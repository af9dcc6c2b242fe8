/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: requests over HttpURLConnection off the
 * main thread, answered on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing in this stub, so a request cannot be cancelled; xUtils returns an
	 * HttpHandler that can cancel it.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", params.getContentType());
						OutputStream out = conn.getOutputStream();
						out.write(params.getBody());
						out.close();
					}
					if (conn.getResponseCode() >= 300) {
						fail(callBack, conn);
						return;
					}
					@SuppressWarnings("unchecked")
					T body = (T) new String(conn.getInputStream().readAllBytes(), "UTF-8");
					succeed(callBack, new ResponseInfo<T>(body, conn.getHeaderFields()));
				} catch (IOException e) {
					failWith(callBack, new HttpException(0, e.toString()), e.getMessage());
				}
			}
		});
	}

	/**
	 * Also returns nothing here, unlike xUtils, whose download returns an HttpHandler for the
	 * file.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() >= 300) {
						fail(callBack, conn);
						return;
					}
					File file = new File(target);
					OutputStream out = new FileOutputStream(file);
					out.write(conn.getInputStream().readAllBytes());
					out.close();
					succeed(callBack, new ResponseInfo<File>(file, conn.getHeaderFields()));
				} catch (IOException e) {
					failWith(callBack, new HttpException(0, e.toString()), e.getMessage());
				}
			}
		});
	}

	private static <T> void fail(RequestCallBack<T> callBack, HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		failWith(callBack, new HttpException(status, conn.getResponseMessage()), conn.getResponseMessage());
	}

	private static <T> void failWith(final RequestCallBack<T> callBack, final HttpException e, final String msg) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, msg);
			}
		});
	}

	private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}
}
