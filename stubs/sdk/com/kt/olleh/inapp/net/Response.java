package com.kt.olleh.inapp.net;

/** Stand-in for KT olleh in-app's API response (not served by any registry); nothing reads it. */
public class Response {
}
