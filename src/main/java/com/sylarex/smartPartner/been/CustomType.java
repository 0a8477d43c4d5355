/*
 * Pairs a display name with the KeyType it stands for.
 */
package com.sylarex.smartPartner.been;

import com.gl.KeyType;

public class CustomType {
    public String name;
    public KeyType keyType;
}
