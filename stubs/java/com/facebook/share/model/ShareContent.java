package com.facebook.share.model;

/** Stand-in for the Facebook SDK (common type of shareable content). */
public abstract class ShareContent {
}
