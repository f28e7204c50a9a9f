/*
 * Shows a list of strings as RecyclerView rows, each a white TextView made in code. The list
 * passed in is kept, not copied, so it must accept add, and the caller sees comments added here.
 */
package com.ralvotor.whitelabel.video;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The live-TV comments, one TextView a row.
 */
public class VideoCommentsAdapter extends RecyclerView.Adapter<VideoCommentsAdapter.CommentHolder> {

    private final List<String> comments;

    public VideoCommentsAdapter(List<String> comments) {
        this.comments = comments;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextColor(Color.WHITE);
        // Padding values are pixels, not dp.
        row.setPadding(16, 8, 16, 8);
        return new CommentHolder(row);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.text.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void addComment(String comment) {
        comments.add(comment);
        // Notifying only the new last index, for example 2 after the third add, binds just that
        // row; it must follow the add.
        notifyItemInserted(comments.size() - 1);
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView text;

        CommentHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
