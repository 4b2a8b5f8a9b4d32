// Stands in for the outside IM SDK.
package com.tencent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;

public class TIMImageElem extends TIMElem {
	private String path;
	private final ArrayList<TIMImage> images = new ArrayList<TIMImage>();

	public void setPath(String path) {
		this.path = path;
	}

	/** Empty until sent; then the image that was sent, as thumbnail, large and original (the same bytes). */
	public ArrayList<TIMImage> getImageList() {
		return images;
	}

	@Override
	void prepare() throws IOException {
		images.clear();
		String uuid = UUID.randomUUID().toString();
		byte[] data = Files.readAllBytes(Paths.get(path));
		for (TIMImageType type : TIMImageType.values())
			images.add(new TIMImage(type, uuid, data));
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Image;
	}
}
