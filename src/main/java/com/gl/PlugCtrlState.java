/*
 * A mutable record holding eight booleans in two groups of four: the mPlugCtrl flags and the
 * mPlugState flags. It has getters and a toString that prints them in constructor order.
 */
package com.gl;

public final class PlugCtrlState {
    
    /**
     * Each mPlugCtrl flag is stored separately from the matching mPlugState flag; the class never
     * relates the two groups.
     */
    public boolean mPlugCtrlOne;
    
    public boolean mPlugCtrlTwo;
    
    public boolean mPlugCtrlThree;
    
    public boolean mPlugCtrlFour;
    
    public boolean mPlugOneState;
    
    public boolean mPlugTwoState;
    
    public boolean mPlugThreeState;
    
    public boolean mPlugFourState;

    /**
     * The constructor takes all four ctrl flags first and then the four state flags. Because all
     * eight parameters are boolean, passing them interleaved, one plug at a time, compiles but
     * stores the wrong values.
     */
    public PlugCtrlState(

            boolean plugCtrlOne
            , boolean plugCtrlTwo
            , boolean plugCtrlThree
            , boolean plugCtrlFour
            , boolean plugOneState
            , boolean plugTwoState
            , boolean plugThreeState
            , boolean plugFourState
    ) {
        this.mPlugCtrlOne = plugCtrlOne;
        this.mPlugCtrlTwo = plugCtrlTwo;
        this.mPlugCtrlThree = plugCtrlThree;
        this.mPlugCtrlFour = plugCtrlFour;
        this.mPlugOneState = plugOneState;
        this.mPlugTwoState = plugTwoState;
        this.mPlugThreeState = plugThreeState;
        this.mPlugFourState = plugFourState;
    }

    public boolean getPlugCtrlOne() {
        return mPlugCtrlOne;
    }

    public boolean getPlugCtrlTwo() {
        return mPlugCtrlTwo;
    }

    public boolean getPlugCtrlThree() {
        return mPlugCtrlThree;
    }

    public boolean getPlugCtrlFour() {
        return mPlugCtrlFour;
    }

    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    public boolean getPlugTwoState() {
        return mPlugTwoState;
    }

    public boolean getPlugThreeState() {
        return mPlugThreeState;
    }

    public boolean getPlugFourState() {
        return mPlugFourState;
    }

    @Override
    public String toString() {
        // The output order matches the constructor order, which helps check that the arguments
        // were passed in the right positions.
        return "PlugCtrlState{" +
                "mPlugCtrlOne=" + mPlugCtrlOne +
                ",mPlugCtrlTwo=" + mPlugCtrlTwo +
                ",mPlugCtrlThree=" + mPlugCtrlThree +
                ",mPlugCtrlFour=" + mPlugCtrlFour +
                ",mPlugOneState=" + mPlugOneState +
                ",mPlugTwoState=" + mPlugTwoState +
                ",mPlugThreeState=" + mPlugThreeState +
                ",mPlugFourState=" + mPlugFourState +
        "}";
    }

}
