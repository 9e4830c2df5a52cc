/*
 * Shows each MessageItem's title as a one-line row and, when a row is tapped, starts
 * MessageEditActivity with that card's title, message, category, id and an isnew flag of false as
 * extras. The holder registers itself as its row's click listener, and binding stores the current
 * item on the holder so the click can read it. The list is kept by reference, not copied.
 */
package com.ralberel.buzzcards;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class BuzzcardsAdapter extends RecyclerView.Adapter<BuzzcardsAdapter.ViewHolder> {
    private List<MessageItem> mMessageItems;

    /**
     * A card's row; tapping it opens that card on the edit screen.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTextView;
        /**
         * Replaced on every bind, so after the row is recycled for another position a click opens
         * the card now shown.
         */
        private MessageItem mMessageItem;

        public ViewHolder(View v) {
            super(v);
            // text1 is the TextView inside the simple_list_item_1 row inflated in
            // onCreateViewHolder.
            mTextView = (TextView) v.findViewById(android.R.id.text1);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent editActivity = new Intent(v.getContext(), MessageEditActivity.class);
            editActivity.putExtra(MainActivity.TITLE, mMessageItem.getTitle());
            editActivity.putExtra(MainActivity.BODY, mMessageItem.getMessage());
            editActivity.putExtra(MainActivity.CATEGORY, mMessageItem.getCategory());
            editActivity.putExtra("id", mMessageItem.getId());
            editActivity.putExtra("isnew", false);
            v.getContext().startActivity(editActivity);
        }
    }

    public BuzzcardsAdapter(List<MessageItem> messageItems) {
        mMessageItems = messageItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mMessageItem = mMessageItems.get(position);
        holder.mTextView.setText(holder.mMessageItem.getTitle());
    }

    @Override
    public int getItemCount() {
        return mMessageItems.size();
    }
}
