/*
 * Callback for SMS messages, given as sender and body joined by a space.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

public interface MessageListener {
    public void messageReceived(String message);
}
