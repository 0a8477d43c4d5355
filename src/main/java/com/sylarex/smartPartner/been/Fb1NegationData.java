/*
 * A plain mutable holder with one getter and setter per field and no checks.
 */
package com.sylarex.smartPartner.been;

/**
 * One road of a panel in the negation list: its icon, its name and whether it is chosen.
 */
public class Fb1NegationData {
    /**
     * An int, so it holds a resource id rather than a drawable object; it is 0 until set.
     */
    private int drawable;
    private String name;
    private boolean isChoose;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
