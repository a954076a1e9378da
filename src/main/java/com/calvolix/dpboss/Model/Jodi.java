package com.calvolix.dpboss.Model;

/**
 * One jodi cell for JodiDataGenerator, which copies these values into JSON keys of the same names.
 * coins is a String ("0" at start).
 */
public class Jodi {

    private int id;
    private String jodi_num;
    private String jodi_id;
    private String coins;

    public Jodi(int id, String jodi_num, String jodi_id, String coins) {
        this.id = id;
        this.jodi_num = jodi_num;
        this.jodi_id = jodi_id;
        this.coins = coins;
    }

    public int getId() {
        return id;
    }

    public String getJodi_num() {
        return jodi_num;
    }

    public String getJodi_id() {
        return jodi_id;
    }

    public String getCoins() {
        return coins;
    }
}
