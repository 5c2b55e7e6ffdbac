package com.zt.paymodule.model;

/**
 * One choice of the CCB pay-way dialog: the id is handed back to the screen, the name is shown.
 */
public class CcbWay {
    /**
     * Set only in the constructor and never changed afterwards.
     */
    private int id;
    private String name;

    public CcbWay(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
