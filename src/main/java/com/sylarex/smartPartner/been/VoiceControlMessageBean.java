/*
 * The type is fixed at construction, while setMessage lets the text change afterwards and the
 * bubble keeps its type.
 */
package com.sylarex.smartPartner.been;

/**
 * One bubble of the voice dialogue; type is VoiceControlAdapter.ITEM_TYPE_NORMAL (1) for what the
 * user said and ITEM_TYPE_ADD (2) for the answer.
 */
public class VoiceControlMessageBean {
    public int type;
    public String message;

    public VoiceControlMessageBean(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
