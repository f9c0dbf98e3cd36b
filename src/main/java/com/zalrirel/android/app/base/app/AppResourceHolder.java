/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.zalrirel.android.app.base.app;

public final class AppResourceHolder {
}
