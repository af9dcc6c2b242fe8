/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service no registry serves. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
