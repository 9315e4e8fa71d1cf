package com.renbevia.slotes.activities;

class DatartClass {

    public int getAge() {
        int age = 10;
        return age;
    }
}
