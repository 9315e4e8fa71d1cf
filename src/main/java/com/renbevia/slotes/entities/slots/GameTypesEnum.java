/*
 * Names three game groupings: JACKPOT, CASINO and FAVORITE.
 */
package com.renbevia.slotes.entities.slots;

public enum GameTypesEnum {
    JACKPOT,
    CASINO,
    FAVORITE


}
