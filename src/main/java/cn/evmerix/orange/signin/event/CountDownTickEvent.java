package cn.evmerix.orange.signin.event;

/**
 * Contains no state, so every instance is interchangeable.
 */
public class CountDownTickEvent {
}
