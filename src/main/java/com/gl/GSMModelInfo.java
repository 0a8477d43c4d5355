/*
 * Holds GSM-related information: a GSMModelState, a GSMModelModel, own and call numbers as
 * strings, a call enable flag, a list of SMS strings and a LanguageType. Values go into public
 * fields through the constructor, come back through getters and are all printed by toString.
 */
package com.gl;

import java.util.ArrayList;

public final class GSMModelInfo {

    public GSMModelInfo (
            /*enum*/ GSMModelState mState,
            /*enum*/ GSMModelModel mModel,
            /*string*/ String mSelfNum,
            /*string*/ String mCallNum,
            /*bool*/ boolean mCallEn,
            /*list*/ ArrayList<String> mSmsList,
            /*enum*/ LanguageType mLanguage) {
        this.mState = mState;
        this.mModel = mModel;
        this.mSelfNum = mSelfNum;
        this.mCallNum = mCallNum;
        this.mCallEn = mCallEn;
        // The SMS list reference is kept as passed, so the caller and this object share one list;
        // getSmsList returns it directly.
        this.mSmsList = mSmsList;
        this.mLanguage = mLanguage;
    }

    /*enum*/ public GSMModelState mState;
    /*enum*/ public GSMModelModel mModel;
    /*string*/ public String mSelfNum;
    /*string*/ public String mCallNum;
    /*bool*/ public boolean mCallEn;
    /*list*/ public ArrayList<String> mSmsList;
    /*enum*/ public LanguageType mLanguage;

    public GSMModelState getState() {
        return mState;
    }
    public GSMModelModel getModel() {
        return mModel;
    }
    public String getSelfNum() {
        return mSelfNum;
    }
    public String getCallNum() {
        return mCallNum;
    }
    public boolean getCallEn() {
        return mCallEn;
    }
    public ArrayList<String> getSmsList() {
        return mSmsList;
    }
    public LanguageType getLanguage() {
        return mLanguage;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, so two entries a and b appear as
        // mSmsList=[a, b]; a null list prints as null.
        return "GSMModelInfo" + "{"
                + "mState=" + mState + ","
                + "mModel=" + mModel + ","
                + "mSelfNum=" + mSelfNum + ","
                + "mCallNum=" + mCallNum + ","
                + "mCallEn=" + mCallEn + ","
                + "mSmsList=" + mSmsList + ","
                + "mLanguage=" + mLanguage
                + "}";
    }
}
