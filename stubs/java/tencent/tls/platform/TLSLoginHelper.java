// Stands in for the outside IM SDK's login helper.
package tencent.tls.platform;

import com.tencent.TIMServer;

public class TLSLoginHelper {
	private static final TLSLoginHelper instance = new TLSLoginHelper();

	public static TLSLoginHelper getInstance() {
		return instance;
	}

	/** Forgets the signature kept for identifier. */
	public void clearUserInfo(String identifier) {
		TIMServer.forgetUser(identifier);
	}
}
