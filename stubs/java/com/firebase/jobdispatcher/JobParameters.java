/*
 * Stand-in for firebase-jobdispatcher's JobParameters (not served here): what a started job is
 * told about itself.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getTag();

    String getService();
}
