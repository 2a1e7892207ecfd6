package com.calvolia.chitchat.util;

/**
 * Delivery state of a chat message; toString gives the text of the message's JSON status.
 */
public enum StatusEnum {
	SENDING("SENDING"),
	SENT("SENT"),
	NOT_DELIVERED("NOT_DELIVERED");

	private final String text;

	StatusEnum(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
