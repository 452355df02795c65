/*
 * Stand-in for the old Facebook Android SDK's dialog error (see Facebook.java).
 */
package com.facebook.android;

/**
 * Only a default constructor, unlike the SDK's DialogError, which takes a message, error code and
 * url.
 */
public class DialogError extends Throwable {
}
