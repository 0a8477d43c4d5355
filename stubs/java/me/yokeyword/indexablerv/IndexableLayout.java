/*
 * Stand-in for me.yokeyword.indexablerv.IndexableLayout of the indexablerv library (not on Maven
 * Central): a RecyclerView list grouped by index letter, with a letter bar to jump by.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the header sections first, then the adapter's items grouped under the first letter of
 * their pinyin (A-Z, anything else under "#", which comes last), each group behind a title row.
 * The bar on the right lists the sections; touching a mark scrolls to its section and, with the
 * centre overlay on, shows the mark large in the middle.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class IndexableLayout extends FrameLayout {

    private static Transliterator sPinyin;

    private final RecyclerView mRecyclerView;
    private final IndexBar mIndexBar;
    private final TextView mOverlay;
    private final List<SimpleHeaderAdapter> mHeaders = new ArrayList<>();
    /** One entry per row: a String for a title row, otherwise a Row. */
    private final List<Object> mRows = new ArrayList<>();
    private final List<String> mMarks = new ArrayList<>();
    private final List<Integer> mMarkRows = new ArrayList<>();
    private IndexableAdapter mAdapter;
    private int mCompareMode;
    private boolean mShowOverlay;

    /** A content row: the item, the adapter drawing it and its index in the adapter's list. */
    private static class Row {
        final IndexableAdapter adapter;
        final IndexableEntity entity;
        final int original;

        Row(IndexableAdapter adapter, IndexableEntity entity, int original) {
            this.adapter = adapter;
            this.entity = entity;
            this.original = original;
        }
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams((int) (24 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        mOverlay = new TextView(context);
        mOverlay.setTextSize(36);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setBackgroundColor(0x99000000);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setVisibility(GONE);
        addView(mOverlay, new LayoutParams((int) (72 * density), (int) (72 * density), Gravity.CENTER));
        mRecyclerView.setAdapter(new RowAdapter());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /** 0 keeps the items of one letter in their given order; any other mode sorts them by pinyin. */
    public void setCompareMode(int mode) {
        mCompareMode = mode;
        rebuild();
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        rebuild();
    }

    /** Shows the touched index mark in the middle of the layout. */
    public void setOverlayStyle_Center() {
        mShowOverlay = true;
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> headerAdapter) {
        mHeaders.add(headerAdapter);
        rebuild();
    }

    public <T extends IndexableEntity> void removeHeaderAdapter(SimpleHeaderAdapter<T> headerAdapter) {
        mHeaders.remove(headerAdapter);
        rebuild();
    }

    /** Lower-case pinyin of text, without spaces; Latin text is only lower-cased. */
    private static String pinyin(String text) {
        if (sPinyin == null) {
            sPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower; [:Separator:] Remove");
        }
        return sPinyin.transliterate(text == null ? "" : text);
    }

    private static String letterOf(String pinyin) {
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** Indexes the adapter's items and rebuilds the rows and the index bar. */
    void rebuild() {
        mRows.clear();
        mMarks.clear();
        mMarkRows.clear();
        for (SimpleHeaderAdapter header : mHeaders) {
            addMark(header.index, header.indexTitle);
            for (Object entity : header.datas) {
                mRows.add(new Row(header.adapter, (IndexableEntity) entity, -1));
            }
        }
        if (mAdapter != null && mAdapter.mDatas != null) {
            List<IndexableEntity> items = mAdapter.mDatas;
            final List<String> pinyins = new ArrayList<>();
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String pinyin = pinyin(items.get(i).getFieldIndexBy());
                items.get(i).setFieldPinyinIndexBy(pinyin);
                pinyins.add(pinyin);
                order.add(i);
            }
            Collections.sort(order, (a, b) -> {
                String la = letterOf(pinyins.get(a));
                String lb = letterOf(pinyins.get(b));
                if (!la.equals(lb)) {
                    return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                }
                return mCompareMode == 0 ? 0 : pinyins.get(a).compareTo(pinyins.get(b));
            });
            String last = null;
            for (int i : order) {
                String letter = letterOf(pinyins.get(i));
                if (!letter.equals(last)) {
                    addMark(letter, letter);
                    last = letter;
                }
                mRows.add(new Row(mAdapter, items.get(i), i));
            }
        }
        // Title rows scroll away with the list in this stub, unlike the library's IndexableLayout,
        // which can keep the current section title pinned at the top.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mIndexBar.invalidate();
    }

    private void addMark(String mark, String title) {
        mMarks.add(mark);
        mMarkRows.add(mRows.size());
        mRows.add(title);
    }

    private void jumpTo(int mark) {
        int row = mMarkRows.get(mark);
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(row, 0);
        } else {
            mRecyclerView.scrollToPosition(row);
        }
        if (mShowOverlay) {
            mOverlay.setText(mMarks.get(mark));
            mOverlay.setVisibility(VISIBLE);
        }
    }

    /** Feeds the rows to the RecyclerView through the adapters' own view holders. */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? mAdapter.onCreateTitleViewHolder(parent) : mAdapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object item = mRows.get(position);
            if (item instanceof String) {
                mAdapter.onBindTitleViewHolder(holder, (String) item);
                return;
            }
            final Row row = (Row) item;
            row.adapter.onBindContentViewHolder(holder, row.entity);
            holder.itemView.setOnClickListener(v -> {
                if (row.adapter.mContentClickListener != null) {
                    row.adapter.mContentClickListener.onItemClick(v, row.original, holder.getAdapterPosition(), row.entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    /** The column of index marks on the right edge. */
    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMarks.isEmpty()) {
                return;
            }
            float step = (float) getHeight() / mMarks.size();
            mPaint.setTextSize(Math.min(step * 0.8f, getWidth() * 0.6f));
            for (int i = 0; i < mMarks.size(); i++) {
                canvas.drawText(mMarks.get(i), getWidth() / 2f, step * i + step * 0.8f, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mOverlay.setVisibility(GONE);
            } else if (!mMarks.isEmpty()) {
                int mark = (int) (event.getY() / getHeight() * mMarks.size());
                jumpTo(Math.max(0, Math.min(mMarks.size() - 1, mark)));
            }
            return true;
        }
    }
}
