package ru.tallefen.boxpairsglob.stubs;

import java.util.EnumSet;
import java.util.Set;

import ru.tallefen.boxpairsglob.model.Sku;

/**
 * STAND-IN for a store's billing service: no store is reached and nothing is charged. Every
 * purchase answers unpaid unless a test marked the product paid (markPaidForTest); restore lists
 * only what a test marked. Answers come at once through the listener. Plain Java, shared by the
 * Android and desktop handlers.
 */
public class BillingService {
	public interface Listener {
		void onBillingReady();

		void onPurchase(Sku sku, boolean paid, String orderData);
	}

	private static final Set<Sku> paidForTest = EnumSet.noneOf(Sku.class);
	private final Listener listener;

	public BillingService(Listener listener) {
		this.listener = listener;
	}

	public static void markPaidForTest(Sku sku) {
		paidForTest.add(sku);
	}

	public static void clearForTest() {
		paidForTest.clear();
	}

	public void connect() {
		listener.onBillingReady();
	}

	public void purchase(Sku sku) {
		listener.onPurchase(sku, paidForTest.contains(sku), "stand-in order " + sku);
	}

	/**
	 * Coins are consumed when bought, so only the marked lasting products are listed again.
	 */
	public void restore() {
		for (Sku sku : paidForTest) {
			if (!sku.name().startsWith("coins_"))
				listener.onPurchase(sku, true, "stand-in restore " + sku);
		}
	}
}
