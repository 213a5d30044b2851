// Stand-in for the app's backend (which cannot be had): the pluggable answer of the payment provider.
package stubserver;

/**
 * Asked about each payment that the app has started (pre-pay) and that is still unpaid. The
 * default gate answers unpaid; a test may plug in its own with StubServer.setPaymentGate. The
 * server itself never marks a payment paid.
 */
public interface PaymentGate {

    PaymentGate UNPAID = (tradeNo, phone, amountFen, channel) -> false;

    /** true when the provider reports the payment as paid. */
    boolean isPaid(String tradeNo, String phone, long amountFen, int channel);
}
