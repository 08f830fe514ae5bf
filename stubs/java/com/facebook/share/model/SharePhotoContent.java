/*
 * No getPhotos here, unlike the Facebook SDK class.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK (photos to share). */
public class SharePhotoContent extends ShareContent {
	private final List<SharePhoto> photos;

	private SharePhotoContent(List<SharePhoto> photos) {
		this.photos = photos;
	}

	public static class Builder {
		private final List<SharePhoto> photos = new ArrayList<>();

		public Builder setPhotos(List<SharePhoto> photos) {
			this.photos.clear();
			this.photos.addAll(photos);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(new ArrayList<>(photos));
		}
	}
}
