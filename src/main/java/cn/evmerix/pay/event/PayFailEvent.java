/*
 * Event carrying a failed payment's message; the no-argument constructor leaves the message null.
 */
package cn.evmerix.pay.event;

/**
 * Posted when a payment did not go through, with the reason when one is known.
 */
public class PayFailEvent {
    public final String message;

    public PayFailEvent(String message) {
        this.message = message;
    }

    public PayFailEvent() {
        this(null);
    }
}
