package cn.evmerix.orange.signin.event;


/**
 * No fields or behaviour; the class type is its only content.
 */
public final class CountDownUpdateEvent {
}
