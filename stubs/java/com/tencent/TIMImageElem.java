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

	/** Empty until sent; then the one image that was sent. */
	public ArrayList<TIMImage> getImageList() {
		return images;
	}

	@Override
	void prepare() throws IOException {
		images.clear();
		images.add(new TIMImage(TIMImageType.Thumb, UUID.randomUUID().toString(), Files.readAllBytes(Paths.get(path))));
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Image;
	}
}
