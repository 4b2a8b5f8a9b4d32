// Stands in for the outside IM SDK.
package com.tencent;

public class TIMImage {
	private final TIMImageType type;
	private final String uuid;
	private final byte[] data;

	TIMImage(TIMImageType type, String uuid, byte[] data) {
		this.type = type;
		this.uuid = uuid;
		this.data = data;
	}

	public TIMImageType getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	/** Hands back the bytes of the file that was sent. */
	public void getImage(TIMValueCallBack<byte[]> cb) {
		// Here the bytes come back at once; the SDK downloads the image first.
		cb.onSuccess(data);
	}
}
