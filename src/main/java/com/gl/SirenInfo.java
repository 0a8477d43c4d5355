/*
 * Holds one siren setting as a SirenSetType plus voice and volume numbers, stored without range
 * checks.
 */
package com.gl;

public final class SirenInfo {
    public SirenSetType mType;
    public int mVoice;
    public int mVolume;

    public SirenInfo(SirenSetType type, int voice, int volume) {
        this.mType = type;
        this.mVoice = voice;
        this.mVolume = volume;
    }

    public SirenSetType getType() {
        return this.mType;
    }

    public int getVoice() {
        return this.mVoice;
    }

    public int getVolume() {
        return this.mVolume;
    }

    @Override
    public String toString() {
        // A null type with voice 2 and volume 5 prints as
        // SirenInfo{mType=null,mVoice=2,mVolume=5}, since a null enum appends as null.
        final StringBuilder result = new StringBuilder("SirenInfo");
        result.append("{mType=");
        result.append(this.mType);
        result.append(",mVoice=");
        result.append(this.mVoice);
        result.append(",mVolume=");
        result.append(this.mVolume);
        result.append("}");
        return result.toString();
    }
}
