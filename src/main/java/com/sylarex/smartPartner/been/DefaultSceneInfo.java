/*
 * Describes a default scene: icon and image resource ids, name, description, enabled flag and
 * SceneType.
 */
package com.sylarex.smartPartner.been;

import com.sylarex.smartPartner.enumdata.SceneType;

public class DefaultSceneInfo {
    public int mIcon;
    public int mImgResId;
    public String mName;
    public String mDescription;
    public boolean isEnable;
    public SceneType mType;
}
