package cn.evmerix.orange.signin.event;

/**
 * Posted when a user has logged in; carries no data.
 */
public class LoginSuccessEvent {
}
