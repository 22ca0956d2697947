/*
 * Applies the effect of a completed purchase, chosen by its Sku: ad removal, a coin top-up, or a
 * level-pack activation. Results are stored in Storage and the user is notified through the
 * request handler.
 */
package ru.tallefen.boxpairsglob.settings;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.model.Sku;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class PurchaseActivator {
    public static final String BUY_LP_MESSAGE = "Good! LevelPack was activated! Changes will take effect after reload of the screen.";
    public static final String BUY_ADREMOVE_MESSAGE = "Adware removed. Changes will take effect after reload.";

    public void activate(Sku sku, String orderData) {
        if (sku == Sku.remove_adware) {
            removeAdware(orderData);
        } else if (sku.name().startsWith("coins_")) {
            activateCoins(sku.name().substring("coins_".length()));
        } else {
            // Every other SKU is treated as a level pack and mapped to one by
            // LevelPackName.lpBySku.
            activateLevelPackByLPName(LevelPackName.lpBySku(sku));
        }
    }

    public void removeAdware(String orderData) {
        // The flag is stored first, so Storage.isAdWareShowing returns false from now on.
        Storage.saveParam(ActiveRes.isAdwareRemoved, true);
        Mahjong3DBoxGame.requestHandler.hideAds();
        Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.payment.name(), "RemoveAdSuccess", orderData);
        Mahjong3DBoxGame.requestHandler.showMessage(BUY_ADREMOVE_MESSAGE);
    }

    public void activateCoins(String amountStr) {
        Integer coins = Storage.getIntParam(ActiveRes.coins);
        // The suffix must be digits, or Integer.valueOf throws. Example: the default balance of
        // 4000 plus "500" becomes 4500.
        coins = coins + Integer.valueOf(amountStr);
        Storage.saveParam(ActiveRes.coins, coins);
        Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.payment.name(), "CoinsSuccessAdded", "added: " + amountStr + " total coins: " + Storage.getIntParam(ActiveRes.coins));
        Mahjong3DBoxGame.requestHandler.showMessage("Congratulate! Successful purchase.");

        // Refreshes the static panel so it shows the new coin total; the panel must already exist.
        MainGameScreen.staticPanel.refresh();
    }

    public void activateLevelPackByLPName(LevelPackName levelPackName) {
        levelPackName.activateLevelPack();
    }
}
