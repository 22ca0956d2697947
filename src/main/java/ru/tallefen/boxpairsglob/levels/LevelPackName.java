/*
 * Maps each purchasable set of levels to its store Sku and to the ActiveRes key that records in
 * Storage whether the set is unlocked. Callers go from a Sku to a pack with lpBySku, check
 * isActive to gate play, and call activateLevelPack after a purchase to persist the unlock. Level
 * lists are not stored on the pack: they are rebuilt on every call by scanning the static
 * LevelsManager.levelsMap, which must already be filled. Pictures are located by a path derived
 * from the constant's name.
 */
package ru.tallefen.boxpairsglob.levels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.model.Sku;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.settings.PurchaseActivator;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.TrCategory;

/**
 * Одна покупка, открывает доступ к набору уровней, однако необходимо активировать.
 */
public enum LevelPackName {
    /**
     * The free pack is the only constant with no Sku and the only one whose isActive ignores
     * Storage; it returns true even though it still reports isLevelPackFree as its ActiveRes.
     */
    free {
        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPackFree;
        }

        @Override
        public Sku getSku() {
            return null;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }


    , lp1 {
        @Override
        public Sku getSku() {
            return Sku.level_pack1;
        }

        // Each paid pack lp1 to lp27 follows the same pattern: Sku level_packN, ActiveRes
        // isLevelPackN, and an isActive that reads that persisted flag, so an unlock survives
        // restarts once activateLevelPack has saved it.
        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack1;
        }
    }


    , lp2 {
        @Override
        public Sku getSku() {
            return Sku.level_pack2;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack2;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp3 {
        @Override
        public Sku getSku() {
            return Sku.level_pack3;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack3;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp4 {
        @Override
        public Sku getSku() {
            return Sku.level_pack4;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack4;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp5 {
        @Override
        public Sku getSku() {
            return Sku.level_pack5;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack5;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp6 {
        @Override
        public Sku getSku() {
            return Sku.level_pack6;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack6;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp7 {
        @Override
        public Sku getSku() {
            return Sku.level_pack7;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack7;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp8 {
        @Override
        public Sku getSku() {
            return Sku.level_pack8;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack8;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp9 {
        @Override
        public Sku getSku() {
            return Sku.level_pack9;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack9;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp10 {
        @Override
        public Sku getSku() {
            return Sku.level_pack10;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack10;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp11 {
        @Override
        public Sku getSku() {
            return Sku.level_pack11;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack11;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp12 {
        @Override
        public Sku getSku() {
            return Sku.level_pack12;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack12;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp13 {
        @Override
        public Sku getSku() {
            return Sku.level_pack13;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack13;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp14 {
        @Override
        public Sku getSku() {
            return Sku.level_pack14;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack14;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp15 {
        @Override
        public Sku getSku() {
            return Sku.level_pack15;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack15;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }


    , lp16 {
        @Override
        public Sku getSku() {
            return Sku.level_pack16;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack16;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp17 {
        @Override
        public Sku getSku() {
            return Sku.level_pack17;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack17;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp18 {
        @Override
        public Sku getSku() {
            return Sku.level_pack18;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack18;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp19 {
        @Override
        public Sku getSku() {
            return Sku.level_pack19;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack19;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp20 {
        @Override
        public Sku getSku() {
            return Sku.level_pack20;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack20;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp21 {
        @Override
        public Sku getSku() {
            return Sku.level_pack21;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack21;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp22 {
        @Override
        public Sku getSku() {
            return Sku.level_pack22;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack22;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp23 {
        @Override
        public Sku getSku() {
            return Sku.level_pack23;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack23;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp24 {
        @Override
        public Sku getSku() {
            return Sku.level_pack24;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack24;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp25 {
        @Override
        public Sku getSku() {
            return Sku.level_pack25;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack25;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp26 {
        @Override
        public Sku getSku() {
            return Sku.level_pack26;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack26;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    , lp27 {
        @Override
        public Sku getSku() {
            return Sku.level_pack27;
        }

        @Override
        public ActiveRes getActiveRes() {
            return ActiveRes.isLevelPack27;
        }

        @Override
        public boolean isActive() {
            return Storage.getBoolParam(getActiveRes());
        }
    }

    ;


    /**
     * Every constant overrides all three abstract methods, so adding a pack means supplying all
     * three plus matching Sku and ActiveRes constants.
     */
    public abstract ActiveRes getActiveRes();

    public abstract boolean isActive();

    public abstract Sku getSku();

    /**
     * The first constant in declaration order whose Sku equals the argument wins. equals is called
     * on the argument, so a null Sku throws NullPointerException rather than matching free's null
     * Sku.
     */
    public static LevelPackName lpBySku(Sku sku) {
        for (LevelPackName l : LevelPackName.values()) {
            if (sku.equals(l.getSku()))
                return l;
        }
        // No pack uses this Sku, for example a purchase that is not a level pack; callers get null
        // and must check for it.
        return null;
    }

    /**
     * The map is keyed by each level's picture name. If two levels in the pack share a picture
     * name, only one survives, and which one depends on the iteration order of levelsMap.
     */
    public Map<String, LevelName> getLevelsMapping() {
        return getStringLevelNameMapByLvlPack(this);
    }

    /**
     * The result depends on name(), so renaming a constant changes the asset it points to; lp3
     * gives "levelpackname_lp3".
     */
    public String getPictureName() {
        return "levelpackname_" + name();
    }

    /**
     * Continuing the example, lp3 resolves to "data/box/levelpackname_lp3.jpg".
     */
    public String getPicturePath() {
        return "data/box/" + getPictureName() + ".jpg";
    }

    /**
     * A fresh HashMap is built on each call by a full scan of all levels. An empty levelsMap gives
     * an empty map, not null.
     */
    private static Map<String, LevelName> getStringLevelNameMapByLvlPack(LevelPackName lp) {
        Map<String, LevelName> result = new HashMap<String, LevelName>();
        Collection<Level> levels = LevelsManager.levelsMap.values();
        for (Level l : levels) {
            // equals is called on the level's pack, so every level in levelsMap must have a
            // non-null LevelPackName or this throws.
            if (l.getLevelPackName().equals(lp))
                result.put(l.getPictureName(), l.getLevelName());
        }
        return result;
    }

    /**
     * Returns a new list on each call, so callers may modify it. Its order is whatever order
     * levelsMap.values() yields, not the declaration order of LevelName.
     */
    public static List<Level> getLevelByLvlPack(LevelPackName lp) {
        List<Level> result = new ArrayList<Level>();
        Collection<Level> levels = LevelsManager.levelsMap.values();
        for (Level l : levels) {
            // A pack with no registered levels yields an empty list.
            if (l.getLevelPackName().equals(lp))
                result.add(l);
        }
        return result;
    }

    //при активации обновляем статус и сохраняем
    public void activateLevelPack() {
        // The global reset flag is raised before anything else, so it is already set when the
        // later calls run.
        Mahjong3DBoxGame.isLevelsResetOn = true;
        // Persisting the flag is what makes isActive return true from now on for lp1 to lp27; for
        // free the write has no effect on isActive.
        Storage.saveParam(getActiveRes(), true);
        // The event action is the constant name plus "Success", for example "lp3Success", under
        // the payment category.
        Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.payment.name(), this.name() + "Success", "");
        Mahjong3DBoxGame.requestHandler.showMessage(PurchaseActivator.BUY_LP_MESSAGE);
        // The refresh comes last, after the flag has been saved. MainGameScreen.staticPanel is a
        // static field and must be set before a pack is activated.
        MainGameScreen.staticPanel.refresh();
    }
}
