/*
 * Describes one home quick key: a name, a key id, a KeyType, normal and highlighted icon ids, and
 * a status value. Every field except keyId has a getter and a setter.
 */
package com.sylarex.smartPartner.been;

import com.gl.KeyType;

public class HomeQuickKeyInfo {

    public String mName;
    public int icon;
    public int iconHL;
    public int keyId;
    public int status;
    public KeyType keyType;

    /**
     * The parameter order is name, keyId, keyType, icon, iconHL, status, which differs from the
     * field order. The int parameters for key id, icons and status can be swapped without any
     * compile error.
     */
    public HomeQuickKeyInfo(String name, int keyId, KeyType keyType, int icon, int iconHL, int status) {
        this.mName = name;
        this.keyType = keyType;
        this.icon = icon;
        this.iconHL = iconHL;
        this.status = status;
        this.keyId = keyId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconHL() {
        return iconHL;
    }

    public void setIconHL(int iconHL) {
        this.iconHL = iconHL;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

}
