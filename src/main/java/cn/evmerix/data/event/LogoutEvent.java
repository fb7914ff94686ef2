package cn.evmerix.data.event;

/**
 * Posted when the server no longer accepts the session (HTTP 401 or 411).
 */
public class LogoutEvent {
}
