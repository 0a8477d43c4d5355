/*
 * Three scene edit states, SCENE_NOTHING, SCENE_DEL and SCENE_SORT, with ordinals 0 to 2.
 */
package com.sylarex.smartPartner.enumdata;

public enum SceneEditType {
    SCENE_NOTHING,
    SCENE_DEL,
    SCENE_SORT
}
