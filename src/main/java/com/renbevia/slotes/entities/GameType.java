/*
 * Lists the three live game kinds, each with a numeric id, a display name and a group name, and
 * looks a kind up by id or by group name.
 */
package com.renbevia.slotes.entities;

/**
 * Game type enum class. Containing id , name and group name.
 */

public enum GameType {
    Roulette(102,"Live Roulette","Roulette"),
    BlackJack(101,"Live Blackjack","BlackJack"),
    Baccarat(103,"Live Baccarat","Baccarat");

    private int id;
    private String name;
    private String groupName;

    GameType(int id, String name, String groupName) {
        this.id = id;
        this.name = name;
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() in declaration order and returns null for an unknown id such as 104.
     */
    public static GameType fromId(int id){
        for (GameType type : GameType.values()){
            if (type.getId() == id){
                return type;
            }
        }
        return null;
    }

    /**
     * Matches on groupName, not on name: "Roulette" returns Roulette while "Live Roulette" returns
     * null. The match is case-sensitive, and a null argument throws NullPointerException because
     * equals is called on it.
     */
    public static GameType fromName(String name) {
        for (GameType type : GameType.values()){
            if (name.equals(type.getGroupName())){
                return type;
            }
        }
        return null;
    }

    public String getGroupName() {
        return groupName;
    }
}
