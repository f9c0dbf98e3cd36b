/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.zalrirel.android.app.speaker.appbase;

public final class AppConstants {
}
