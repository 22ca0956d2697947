/*
 * Two plain variants, classic and rocks, with no fields or methods.
 */
package ru.tallefen.boxpairsglob.model;

public enum FlatTypes {
	classic,
	rocks;
}
