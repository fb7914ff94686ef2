package cn.evmerix.orange.signin.event;

/**
 * Has no fields or methods; an instance carries no data.
 */
public class CountDownFinishEvent {

}
