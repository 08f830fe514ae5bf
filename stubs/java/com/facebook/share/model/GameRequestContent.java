/*
 * Keeps every builder field but exposes none, unlike the Facebook SDK class, which has a getter
 * for each.
 */
package com.facebook.share.model;

/** Stand-in for the Facebook SDK (game request content). */
public class GameRequestContent {
	public enum ActionType {
		SEND, ASKFOR, TURN
	}

	private final String title;
	private final String message;
	private final String data;
	private final String objectId;
	private final String to;
	private final ActionType actionType;

	private GameRequestContent(Builder b) {
		title = b.title;
		message = b.message;
		data = b.data;
		objectId = b.objectId;
		to = b.to;
		actionType = b.actionType;
	}

	public static class Builder {
		private String title;
		private String message;
		private String data;
		private String objectId;
		private String to;
		private ActionType actionType;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setObjectId(String objectId) {
			this.objectId = objectId;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
