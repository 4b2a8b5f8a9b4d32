// Stands in for the outside IM SDK.
package com.tencent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class TIMSoundElem extends TIMElem {
	private String path;
	private long duration;
	private String uuid;
	private byte[] data;

	public void setPath(String path) {
		this.path = path;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public String getUuid() {
		return uuid;
	}

	/** Writes the bytes of the file that was sent to path, then hands them back. */
	public void getSoundToFile(String path, TIMValueCallBack<byte[]> cb) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (IOException e) {
			cb.onError(TIMServer.ERR_FILE, e.toString());
			return;
		}
		cb.onSuccess(data);
	}

	@Override
	void prepare() throws IOException {
		data = Files.readAllBytes(Paths.get(path));
		uuid = UUID.randomUUID().toString();
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Sound;
	}
}
