package cn.evmerix.orange.signin.event;

/**
 * Posted when the user has logged out; carries no data.
 */
public class LogOutSuccessEvent {
}
