/*
 * Stand-in for GrowingIO's marker annotation on woven click handlers (not served by any
 * registry); it carries nothing.
 */
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
