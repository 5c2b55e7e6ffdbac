/*
 * Subclass of the platform Notification that adds no members of its own.
 */
package com.fenvolin.jalrodexBus;

import android.app.Notification;

public class CustomeNotification extends Notification {
}
