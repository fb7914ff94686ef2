package cn.evmerix.pay.event;

/**
 * Posted when a payment has gone through.
 */
public class PaySuccessEvent {
}
