package cn.evmerix.orange.signin.event;

/**
 * Empty class; instances differ from one another only by identity.
 */
public class CountDownStopEvent {
}
