/*
 * Holds a list of strings in CommonAdapter and defines a filter that narrows it by a typed
 * constraint. The filter takes a snapshot of the full list on its first run, builds the matching
 * list in performFiltering, and swaps the shown list in publishResults. mLock guards each creation
 * and copy of the snapshot.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.widget.Filter;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdminChooseAdapter extends CommonAdapter<String> {
    /**
     * Lock taken around every creation or copy of mOriginalValues inside the filter.
     */
    private final Object mLock = new Object();
    /**
     * Full unfiltered list, captured on the first filter run; later runs match against it, so
     * going from "li" to "liv" starts from all entries, not from the previous result.
     */
    private ArrayList<String> mOriginalValues;

    public AdminChooseAdapter(Context context, int id, List<String> datas) {
        super(context, id, datas);
    }

    /**
     * Binds no fields from the item; rows show only the layout passed in as id.
     */
    public void convert(ViewHolder helper, String item, int pos) {
    }

    private class ArrayFilter extends Filter {
        private ArrayFilter() {
        }

        protected FilterResults performFiltering(CharSequence crr) {
            FilterResults results = new FilterResults();
            // The first run copies the current mDatas; after publishResults replaces mDatas, this
            // snapshot still holds the whole list.
            if (AdminChooseAdapter.this.mOriginalValues == null) {
                synchronized (AdminChooseAdapter.this.mLock) {
                    AdminChooseAdapter.this.mOriginalValues = new ArrayList(AdminChooseAdapter.this.mDatas);
                }
            }
            // A null or empty constraint restores a fresh copy of the whole snapshot.
            if (crr == null || crr.length() == 0) {
                synchronized (AdminChooseAdapter.this.mLock) {
                    ArrayList findList = new ArrayList(AdminChooseAdapter.this.mOriginalValues);
                    results.values = findList;
                    results.count = findList.size();
                }
            } else {
                // Matching ignores case: constraint "Li" against "Living Room" compares "li" with
                // "living room".
                String prefixString = crr.toString().toLowerCase();
                ArrayList<String> values;
                synchronized (AdminChooseAdapter.this.mLock) {
                    values = new ArrayList(AdminChooseAdapter.this.mOriginalValues);
                }
                int count = values.size();
                ArrayList<String> newValues = new ArrayList();
                for (int i = 0; i < count; i++) {
                    String value = values.get(i);
                    String valueText = value.toString().toLowerCase();
                    // The indexOf test accepts the constraint anywhere in the text, so "room"
                    // matches "living room".
                    if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {
                        newValues.add(value);
                    } else {
                        // match the prefix against each space-separated word
                        String[] words = valueText.split(" ");
                        int wordCount = words.length;
                        int j = 0;
                        while (j < wordCount) {
                            if (words[j].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            } else {
                                j++;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is always replaced, and notifyDataSetChanged is called whether or not the
            // result has any entries.
            AdminChooseAdapter.this.mDatas = (List) results.values;
            AdminChooseAdapter.this.notifyDataSetChanged();
        }
    }
}
