package ru.tallefen.boxpairsglob.levels;

/**
 * Матчасть для проверок какие группы фигур активны и какие фигуры проявлены активно
 */
public enum ActiveRes {selectedMusicIndex,
    /**
     * Each constant is a key for Storage parameters; LevelPackName reads and writes the
     * isLevelPackN keys, and pack keys 19 to 27 sit after the later settings.
     */
    isAdwareRemoved

    , isLevelPackFree// активен по умолчанию
    , isLevelPack1, isLevelPack2, isLevelPack3, isLevelPack4, isLevelPack5, isLevelPack6, isLevelPack7, isLevelPack8, isLevelPack9, isLevelPack10
    , isLevelPack11, isLevelPack12, isLevelPack13, isLevelPack14, isLevelPack15, isLevelPack16, isLevelPack17, isLevelPack18
    , bonusLevels

    , coins

    , isTipsDisabled
    , currentLevelName
    , winCount
    , isUserWantRateApp
    , wasUserRatedApp

    , currentDiceTexture      //текущая текстура с костью

    , offeredBonusLevel
    , levelBonusPeriod
    , levelBonusNextDate

    , isLevelPack19, isLevelPack20, isLevelPack21
    , isLevelPack22, isLevelPack23, isLevelPack24, isLevelPack25, isLevelPack26, isLevelPack27
    , complexity
    , gameCopyId

}
