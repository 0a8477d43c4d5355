/*
 * Declares the two steps each condition editor provides: set up its view, then save the condition.
 */
package com.sylarex.thinker.scene.condition.helper;

public interface ConditionHelper {
    /**
     * 初始化Condition的View
     */
    void initConditionView();

    /**
     * 保存Condition
     */
    boolean saveCondition(int boolOperate);

}
