/*
 * Carries a message and its type string; both fields are final and set once.
 */
package net.cylalix.app.utils;

public class EventMsg {
    public final String msg;
    public final String type;

    public EventMsg(String msg, String type) {
        this.msg = msg;
        this.type = type;
    }
}
