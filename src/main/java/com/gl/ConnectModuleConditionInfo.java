/*
 * Groups eight SwitchActionType values, one per slot A through H. ConditionHandle has methods that
 * take this object and return a String, and that return one of these objects for a String
 * argument.
 */
package com.gl;

public final class ConnectModuleConditionInfo {
    
    public SwitchActionType mA;
    
    public SwitchActionType mB;
    
    public SwitchActionType mC;
    
    public SwitchActionType mD;
    
    public SwitchActionType mE;
    
    public SwitchActionType mF;
    
    public SwitchActionType mG;
    
    public SwitchActionType mH;

    /**
     * Slots bind by position only and all share one type. A caller that shifts an argument moves
     * every later action into the wrong slot without a compile error. Null is accepted for any
     * slot.
     */
    public ConnectModuleConditionInfo(
            SwitchActionType A,
            SwitchActionType B,
            SwitchActionType C,
            SwitchActionType D,
            SwitchActionType E,
            SwitchActionType F,
            SwitchActionType G,
            SwitchActionType H) {
        this.mA = A;
        this.mB = B;
        this.mC = C;
        this.mD = D;
        this.mE = E;
        this.mF = F;
        this.mG = G;
        this.mH = H;
    }

    public SwitchActionType getA() {
        return mA;
    }

    public SwitchActionType getB() {
        return mB;
    }

    public SwitchActionType getC() {
        return mC;
    }

    public SwitchActionType getD() {
        return mD;
    }

    public SwitchActionType getE() {
        return mE;
    }

    public SwitchActionType getF() {
        return mF;
    }

    public SwitchActionType getG() {
        return mG;
    }

    public SwitchActionType getH() {
        return mH;
    }

    @Override
    public String toString() {
        return "ConnectModuleConditionInfo{" +
                "mA=" + mA +
                "," + "mB=" + mB +
                "," + "mC=" + mC +
                "," + "mD=" + mD +
                "," + "mE=" + mE +
                "," + "mF=" + mF +
                "," + "mG=" + mG +
                "," + "mH=" + mH +
        "}";
    }

}
