/*
 * Fills in the header and footer half of the sectioned adapter, so subclasses only supply section
 * titles and item rows. Headers are plain TextViews built in code, with no layout file.
 */
package com.sylarex.smartPartner.basePart.sectionrecyclerview;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sectioned adapter whose sections have a plain text header and no footer; subclasses give each
 * section's title and build and bind the items.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends SectionedRecyclerViewAdapter<SimpleSectionedAdapter.HeaderViewHolder, VH, RecyclerView.ViewHolder> {

    @Override
    protected boolean hasFooterInSection(int section) {
        // False for every section, so setupIndices never places a footer row.
        return false;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        TextView titleView = new TextView(parent.getContext());
        // Padding is given in dp and turned into pixels by density. At density 2.0, 16 and 10
        // become 32px and 20px; the cast truncates any fraction.
        float density = parent.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        titleView.setPadding(padH, padV, padH, padV);
        // Given in sp, so the header text follows the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(titleView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Reached only if a subclass turns footers on by overriding hasFooterInSection.
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        holder.titleView.setText(getSectionHeaderTitle(section));
    }

    /**
     * Text shown in the header of the given section.
     */
    protected abstract String getSectionHeaderTitle(int section);

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same view as itemView, kept typed so binding can call setText.
         */
        TextView titleView;

        public HeaderViewHolder(TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }
}
