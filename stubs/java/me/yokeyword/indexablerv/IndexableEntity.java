/*
 * Stand-in for me.yokeyword.indexablerv.IndexableEntity of the indexablerv library (not on Maven
 * Central): an item an IndexableLayout can file under an index letter.
 */
package me.yokeyword.indexablerv;

/**
 * An item of an IndexableAdapter. The layout reads the text to index by and hands back its
 * pinyin, whose first letter is the item's index letter.
 */
public interface IndexableEntity {

    /** The text the item is indexed by, such as its name. */
    String getFieldIndexBy();

    /** Receives the lower-case pinyin (Latin spelling, no spaces) of getFieldIndexBy(). */
    void setFieldPinyinIndexBy(String pinyin);
}
