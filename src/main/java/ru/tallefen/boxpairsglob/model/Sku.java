/*
 * Named identifiers for remove_adware, four coin amounts and 27 level packs, with a lookup of the
 * coin constant by its amount.
 */
package ru.tallefen.boxpairsglob.model;

public enum Sku {
	remove_adware,
	coins_1000,
	coins_7000,
	coins_15000,
	coins_30000,
	level_pack1,
	level_pack2,
	level_pack3,
	level_pack4,
	level_pack5,
	level_pack6,
	level_pack7,
	level_pack8,
	level_pack9,
	level_pack10,
	
	level_pack11,
	level_pack12,
	level_pack13,
	level_pack14,
	level_pack15,
	level_pack16,
	level_pack17,
	level_pack18,
	level_pack19,
	level_pack20,
	
	level_pack21,
	level_pack22,
	level_pack23,
	level_pack24,
	level_pack25,
	level_pack26,
	level_pack27,
	
	;
	
	/**
	 * Only 1000, 7000, 15000 and 30000 match; any other number, such as 5000, throws a
	 * RuntimeException.
	 */
	public static Sku getSkuByCoinsNumber(int number){
		switch (number) {
		case 1000: return coins_1000;
		case 7000: return coins_7000;
		case 15000: return coins_15000;
		case 30000: return coins_30000;

		default: throw new RuntimeException("no Such SKU");
		}
	}
}
