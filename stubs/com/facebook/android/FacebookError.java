/*
 * Stand-in for the old Facebook Android SDK's error (see Facebook.java).
 */
package com.facebook.android;

/**
 * Only a default constructor, unlike the SDK's FacebookError, which takes a message.
 */
public class FacebookError extends RuntimeException {
}
