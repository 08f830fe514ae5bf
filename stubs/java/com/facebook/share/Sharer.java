package com.facebook.share;

/** Stand-in for the Facebook SDK (share result type). */
public interface Sharer {
	class Result {
	}
}
