/* Plain stand-in for B4A's BillingManager3 (outside code, written from its callers): no billing service can be had here, so it owns no purchase; only a test's own addTestPurchase call adds one. */
package anywheresoftware.b4a.inappbilling3;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class BillingManager3 {
	private static final ArrayList<String> testPurchases = new ArrayList<String>();
	private String eventName;

	/** A purchase owned by the user; state 0 means purchased. */
	public static class Prchase {
		private final String productId;

		Prchase(String productId) {
			this.productId = productId;
		}

		public String getProductId() {
			return productId;
		}

		public int getPurchaseState() {
			return 0;
		}
	}

	/** For tests only: the product is owned from now on. Nothing in the app calls it. */
	public static void addTestPurchase(String productId) {
		testPurchases.add(productId);
	}

	/** For tests only: no product is owned any more. */
	public static void clearTestPurchases() {
		testPurchases.clear();
	}

	/** Raises <eventName>_billingsupported on the main thread after this call. */
	public void Initialize(final BA ba, String eventName, String publicKey) {
		this.eventName = eventName.toLowerCase(BA.cul);
		post(ba, "_billingsupported", true, "Billing stand-in: no store here, nothing is owned");
	}

	public void setDebugLogging(boolean debug) {
	}

	public boolean getSubscriptionsSupported() {
		return false;
	}

	/** Raises <eventName>_ownedproducts with a Map of product id -> Prchase. */
	public void GetOwnedProducts(BA ba) {
		Map purchases = new Map();
		purchases.Initialize();
		for (String id : testPurchases)
			purchases.Put(id, new Prchase(id));
		post(ba, "_ownedproducts", true, purchases);
	}

	private void post(final BA ba, final String event, final Object... args) {
		final String sub = eventName + event;
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent(BillingManager3.this, sub, args);
			}
		});
	}
}
