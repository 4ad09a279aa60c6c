/*
 * Binds the activity's flat HotUrlItem list to RecyclerView rows, using each item's type field as
 * the view type. Header rows are only inflated. Title rows get their title text. Body rows get an
 * icon, name, description, a fire icon chosen by position, the formatted praise count, a divider,
 * and the shared click listener with the item as tag. The list is held by reference, so the header
 * the activity inserted before building the adapter is part of it.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.independent.b.ImageLoader;
import com.kwah.browser.privatebrowser.R;

import java.util.List;

public class HotUrlAdapter extends RecyclerView.Adapter {

    /**
     * The same list object the activity passed in, with the header at index 0.
     */
    public final List<HotUrlItem> items;

    /**
     * Public and assigned by the activity after construction but before setAdapter, so every
     * bindBody call sees the listener.
     */
    public View.OnClickListener itemClickListener;

    /**
     * Three fire drawables used in turn by item position.
     */
    private int[] fireIcons = {R.drawable.ic_hot_url_fire_yellow,
            R.drawable.ic_hot_url_fire_purple,
            R.drawable.ic_hot_url_fire_green};

    private final Context context;

    public HotUrlAdapter(Context context, List<HotUrlItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflates one layout per view type without attaching it to the parent; header, title and body
     * all use the plain HotUrlViewHolder.
     */
    public HotUrlViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        HotUrlViewHolder holder = null;
        switch (viewType) {
            case HotUrlActivity.TYPE_HEADER:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_url_header, parent, false);
                holder = new HotUrlViewHolder(itemView);
                break;
            case HotUrlActivity.TYPE_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_url_title, parent, false);
                holder = new HotUrlViewHolder(itemView);
                break;
            case HotUrlActivity.TYPE_BODY:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_url_body, parent, false);
                holder = new HotUrlViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Header rows have no binding step; title rows set only their text, and body rows go through
     * bindBody.
     */
    public void bindItemViewHolder(HotUrlViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case HotUrlActivity.TYPE_TITLE:
                viewHolder.setTextById(R.id.tv_title, items.get(position).title);
                break;
            case HotUrlActivity.TYPE_BODY:
                bindBody(viewHolder.itemView, items.get(position));
                break;
        }
    }

    /**
     * The item is stored as the tag on layout_item so the activity's listener can read it back
     * from the clicked view. Because item.position is the index inside the item's own server
     * group, the divider shows only for the first two entries (0 and 1) of each group.
     */
    private void bindBody(View v, HotUrlItem item) {
        v.findViewById(R.id.layout_item).setTag(item);
        v.findViewById(R.id.layout_item).setOnClickListener(itemClickListener);
        //icon
        ImageLoader.loadInto((ImageView) v.findViewById(R.id.iv_icon), item.icon, 0);
        //name
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.name);
        //desc
        ((TextView) v.findViewById(R.id.tv_desc)).setText(item.desc);
        //fire icons
        setFireIcon((ImageView) v.findViewById(R.id.iv_hot_icon), item.position);
        //hot num
        ((TextView) v.findViewById(R.id.tv_hot_num)).setText(HotUrlItem.formatPraiseNum(item.praiseNum));
        //divider line
        v.findViewById(R.id.line).setVisibility(item.position >= 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Index cycles with position: 0 is yellow, 1 purple, 2 green, 3 yellow again.
     */
    private void setFireIcon(ImageView v, int position) {
        int n = position % fireIcons.length;
        v.setImageResource(fireIcons[n]);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's stored type code; -1 is returned only when the list is null
        // or empty.
        return getItemCount() == 0 ? -1 : items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((HotUrlViewHolder) holder, position);
    }

    /**
     * Holder with no per-type fields; binding finds views by id on each call.
     */
    public class HotUrlViewHolder extends RecyclerView.ViewHolder {

        public HotUrlViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing if the id is missing from the row or the view is not a TextView.
         */
        public void setTextById(int id, String text) {
            View v = itemView.findViewById(id);
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        }
    }
}
