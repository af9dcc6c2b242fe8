/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service no registry serves. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
