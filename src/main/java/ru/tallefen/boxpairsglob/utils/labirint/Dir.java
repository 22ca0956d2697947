/*
 * Four directions, declared in the order left, right, up, down.
 */
package ru.tallefen.boxpairsglob.utils.labirint;

public enum Dir {
    left, right, up, down
}
