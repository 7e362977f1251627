// Stand-in for the billing side (ActivityPurchase over Play Billing): no billing service here, so every product answers unpaid.
package app.android.modernrecforge;

import java.util.HashMap;
import java.util.Map;

public final class ActivityPurchase {
    private ActivityPurchase() {
    }

    public interface PurchaseCallback {
        void onPurchasesLoaded(Map<String, Boolean> purchases);
    }

    /** Calls back at once with all six keys false: no product bought, no licence warning or reactivation. */
    public static void reportPurchases(PurchaseCallback callback) {
        Map<String, Boolean> purchases = new HashMap<>();
        purchases.put("SKU_NOADS", false);
        purchases.put("SKU_NOTIMELIMIT", false);
        purchases.put("SKU_PREMIUM", false);
        purchases.put("SKU_PREMIUM_RF_PRO_OWNER", false);
        purchases.put("iap_reactivate", false);
        purchases.put("iap_warning", false);
        callback.onPurchasesLoaded(purchases);
    }

    public interface inAppPurchaseCallback {
        void onInventoryFinished(Map<String, Boolean> mapInventory);
    }

    /** The service's inventory query (AudioService.CheckInAppPurchase): the same answer under the service's keys. */
    public static void CheckInAppPurchases(inAppPurchaseCallback callback) {
        Map<String, Boolean> inventory = new HashMap<>();
        inventory.put("noads", false);
        inventory.put("notimelimit", false);
        inventory.put("premium", false);
        inventory.put("recforgeproowner", false);
        inventory.put("iap_reactivate", false);
        inventory.put("iap_warning", false);
        callback.onInventoryFinished(inventory);
    }
}
