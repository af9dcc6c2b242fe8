/* Stand-in for the JPush SDK (cn.jpush.android), a push service no registry serves. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
