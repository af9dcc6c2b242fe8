/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a reply's body and headers. */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ResponseInfo<T> {
	public final T result;
	private final Map<String, List<String>> headers;

	public ResponseInfo(T result, Map<String, List<String>> headers) {
		this.result = result;
		this.headers = headers;
	}

	public Header[] getHeaders(String name) {
		List<Header> found = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
				for (String v : e.getValue()) {
					// Each header takes the name's case as asked, unlike Apache's HttpResponse,
					// which keeps the case as sent.
					found.add(new BasicHeader(name, v));
				}
			}
		}
		return found.toArray(new Header[found.size()]);
	}
}
