/*
 * Empty final class with no fields, constructors or methods of its own.
 */
package guru.screentime.android.platform.notifications;

public final class NotificationsPlatform {
}
