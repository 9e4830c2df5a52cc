/*
 * Wraps another RecyclerView adapter and inserts header rows into its list, so the RecyclerView
 * sees base rows and headers under one position numbering. Every position maps either to a Section
 * or to a base position. View type, view creation and binding each follow that mapping to the
 * header code or to the base adapter. setSections replaces the whole layout and redraws it.
 */
package com.ralberel.buzzcards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays a header row before the base adapter's row at each section's first position. The sections
 * come in the order of their first positions.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The base adapter's view types are shifted by one to keep this one apart.
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Empty until setSections runs, so until then every row passes straight through to the base
     * adapter.
     */
    private Section[] mSections = new Section[0];

    public static class Section {
        private int firstPosition;
        private CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
    }

    public void setSections(Section[] sections) {
        mSections = sections;
        notifyDataSetChanged();
    }

    /**
     * The section whose header stands at this position, or null for a row of the base adapter.
     */
    private Section sectionAt(int position) {
        for (int i = 0; i < mSections.length; i++) {
            // firstPosition counts base rows, so section i's header sits i rows later in the
            // combined list: with sections at 0 and 2, the headers are at positions 0 and 3.
            if (mSections[i].firstPosition + i == position) {
                return mSections[i];
            }
        }
        return null;
    }

    private int basePosition(int position) {
        int headers = 0;
        // Counts the headers standing before this position. For sections at 0 and 2, position 4
        // passes both headers (at 0 and 3) and maps to base row 2, while position 2 passes one and
        // maps to base row 1.
        while (headers < mSections.length && mSections[headers].firstPosition + headers < position) {
            headers++;
        }
        return position - headers;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(basePosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the header
            // view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            ((TextView) holder.itemView.findViewById(mTextResourceId)).setText(section.title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, basePosition(position));
        }
    }

    @Override
    public int getItemCount() {
        return mBaseAdapter.getItemCount() + mSections.length;
    }
}
