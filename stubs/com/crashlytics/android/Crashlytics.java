// Stand-in for the Crashlytics kit of the Fabric crash-reporting SDK, which no registry here serves.
package com.crashlytics.android;

/**
 * Empty here, unlike the real kit class, which offers static logging and exception-reporting
 * methods.
 */
public class Crashlytics {
}
