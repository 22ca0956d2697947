/*
 * Fixed set of category names for tracked events.
 */
package ru.tallefen.boxpairsglob.utils;

public enum TrCategory {
    gameplay,
    handledError,
    error,
    payment,
    target,
    bonus,
    paymentErr,
    settings,
    metrics,
    gameId
}
