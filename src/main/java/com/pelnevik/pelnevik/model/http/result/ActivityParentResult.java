/*
 * Pairs a spread result with a charge result; a default Gson instance matches JSON keys against
 * the capitalized field names Spread and Charge.
 */
package com.pelnevik.pelnevik.model.http.result;

public class ActivityParentResult {

    private SpreadResult Spread;
    /**
     * Unlike ChargeResult itself, this holder is not Serializable.
     */
    private ChargeResult Charge;

    public SpreadResult getSpread() {
        return Spread;
    }

    public void setSpread(SpreadResult spread) {
        Spread = spread;
    }

    public ChargeResult getCharge() {
        return Charge;
    }

    public void setCharge(ChargeResult charge) {
        Charge = charge;
    }

    @Override
    public String toString() {
        return "ActivityParentResult{" +
                "Spread=" + Spread +
                ", Charge=" + Charge +
                '}';
    }
}
