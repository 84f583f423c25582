/*
 * Stand-in for the platform's billing service that PlatformImpl.doPay hands an order to. No
 * store is reached: every order answers unpaid, unless a test's own call has marked its order id
 * paid.
 */
package billing;

import android.app.Activity;
import android.util.Log;

import com.garrodor.sdk.core.entity.PayOrder;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {
    private static final Set<String> paidOrders = new HashSet<>();

    public interface Listener {
        void onPaid(PayOrder order);

        void onUnpaid(PayOrder order, String reason);
    }

    /** For tests only: the order with this id is paid when it is handed over. */
    public static void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public static void purchase(Activity activity, PayOrder order, Listener listener) {
        Log.i("Billing", "purchase " + order);
        if (paidOrders.remove(order.id)) {
            listener.onPaid(order);
        } else {
            listener.onUnpaid(order, "未支付");
        }
    }
}
