package com.facebook.login;

/** Stand-in for the Facebook SDK (login result handed to FacebookCallback.onSuccess). */
public class LoginResult {
	LoginResult() {
	}
}
