/*
 * Declares one method, getAge, which returns the fixed value 10.
 */
package com.renbevia.slotes.activities;

class DatartClass {

    public int getAge() {
        return 10;
    }
}
