/*
 * Stand-in for Fabric with its Crashlytics and Answers kits, which no registry here serves: a
 * plain reporting service whose reports, user id and events go to logcat.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {
    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return contentType + " " + contentName;
    }
}
