/*
 * Serializable numbers for one hot activity: an int ID, an int Spread and a Min/Max pair of
 * doubles.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class HotActivityResult implements Serializable {

    private int ID;
    /**
     * An int here, while the Spread in ActivityParentResult is a SpreadResult object, so the two
     * are not interchangeable.
     */
    private int Spread;
    /**
     * Nothing enforces that Min is at most Max; values are kept as received.
     */
    private double Min;
    private double Max;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSpread() {
        return Spread;
    }

    public void setSpread(int Spread) {
        this.Spread = Spread;
    }

    public double getMin() {
        return Min;
    }

    public void setMin(double Min) {
        this.Min = Min;
    }

    public double getMax() {
        return Max;
    }

    public void setMax(double Max) {
        this.Max = Max;
    }

    @Override
    public String toString() {
        return "HotActivityResult{" +
                "ID=" + ID +
                ", Spread=" + Spread +
                ", Min=" + Min +
                ", Max=" + Max +
                '}';
    }
}
