/*
 * Wraps a content view and looks up its children by id with findViewById on every call. Setters
 * change text, text color or click handling, and each returns this so calls chain.
 */
package com.pelnevik.pelnevik.model.global.data;

import android.view.View;
import android.widget.TextView;

public class SimpleViewHolder {

    private View contentView;

    public SimpleViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public SimpleViewHolder setText(int id, int messageId) {
        TextView textView = getView(id);
        // An int here is read as a string resource id, not as text to show.
        textView.setText(messageId);
        return this;
    }

    public SimpleViewHolder setText(int id, String message) {
        TextView textView = getView(id);
        textView.setText(message);
        return this;
    }

    public SimpleViewHolder setTextColor(int id, int color) {
        TextView textView = getView(id);
        textView.setTextColor(color);
        return this;
    }

    public SimpleViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);

        // A null listener still installs this wrapper, so the view becomes clickable but clicks do
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    protected <T extends View> T getView(int viewId) {
        return contentView.findViewById(viewId);
    }
}
