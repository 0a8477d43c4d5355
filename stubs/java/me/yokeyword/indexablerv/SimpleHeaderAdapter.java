/*
 * Stand-in for me.yokeyword.indexablerv.SimpleHeaderAdapter of the indexablerv library (not on
 * Maven Central): a fixed section shown above the indexed items.
 */
package me.yokeyword.indexablerv;

import java.util.List;

/**
 * A section at the top of an IndexableLayout, with its own index mark and title, whose items are
 * drawn and clicked like the content items of the given adapter.
 */
public class SimpleHeaderAdapter<T extends IndexableEntity> {

    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas;
    }
}
