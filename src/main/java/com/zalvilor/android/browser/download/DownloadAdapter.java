/*
 * Shows download records in a RecyclerView, one row per DownloadUrlEntity, with name, state or
 * size text, progress bar and icon chosen by the record's status. Each row's root view carries its
 * entity as a tag, so one adapter-wide click handler can pass the tapped entity to the
 * ItemClickListener. The remove button hands the entity to DownloadController, while the list held
 * here changes only through the constructor, addItem, removeItem and refreshItem. While no lock is
 * set, the first row shows a notice that opens a lock popup, and that popup's confirm and complete
 * callbacks rebind every row.
 */
package com.zalvilor.android.browser.download;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.markLock.lock.LockActionListener;
import com.zalvilor.android.browser.markLock.lock.LockActionPopup;
import com.zalvilor.android.browser.markLock.lock.LockManager;
import com.zalvilor.android.browser.util.FileUtils;
import com.zalvilor.android.browser.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>  implements View.OnClickListener{

    /**
     * The constructor stores the caller's list reference as is; it may be null, which counts as
     * empty, and addItem then creates a new list.
     */
    private List<DownloadUrlEntity> items;
    /**
     * While null, row taps do nothing.
     */
    private ItemClickListener clickListener = null;
    /**
     * Created on the first notice tap and then reused for every row.
     */
    private LockActionPopup lockPopup;

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once, so binding a recycled row needs no view lookups.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView sizeText;
        private ProgressBar progressBar;
        private ImageView removeButton;
        private RelativeLayout noticeView;

        public DownloadViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            nameText = view.findViewById(R.id.download_apk_name);
            sizeText = view.findViewById(R.id.download_apk_size);
            progressBar = view.findViewById(R.id.download_progressbar);
            removeButton = view.findViewById(R.id.apk_remove_btn);
            noticeView = view.findViewById(R.id.bookmark_item_notice);
        }



    }

    public DownloadAdapter(List<DownloadUrlEntity> items) {
        this.items = items;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the adapter is the click
     * listener of every row and reads the row's entity from the tag that bindItem sets.
     */
    public DownloadViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_download, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Rows are recycled, so every view that differs between rows is set again here, including the
     * notice visibility and both click listeners.
     */
    public void bindItem(final DownloadViewHolder holder, int position) {
        final DownloadUrlEntity entity = this.items.get(position);
        String url = entity.getUrl();

        // The else branch matters for recycling: a view that showed the notice as row 0 and is
        // reused for another row must hide it again.
        if (position == 0 && !LockManager.getInstance().isLockSet()) {
            holder.noticeView.setVisibility(View.VISIBLE);
        } else {
            holder.noticeView.setVisibility(View.GONE);
        }

        holder.noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserPageEvent.moreFeatureActionEvent("", "5");

                // Built with the context of the notice view that was tapped first and kept for
                // later taps.
                if (lockPopup == null) {
                    lockPopup = new LockActionPopup(holder.noticeView.getContext(), new LockActionListener() {
                        @Override
                        public void onConfirm(boolean isFirst) {
                            // Rebinding every row re-reads LockManager.isLockSet(), so the notice
                            // on row 0 disappears once a lock exists.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel(boolean isFirst) {
                        }

                        @Override
                        public void onComplete(boolean isFirst) {
                            notifyDataSetChanged();
                        }
                    });
                }

                lockPopup.show(0);

                BrowserPageEvent.reportActionEvent("e015", "1");
            }
        });

        // NEW, WAITING and DOWNLOADING show the bar and "downloaded/size". Statuses not listed
        // here leave the views as they were, but for the icon: only a finished file sets its own.
        holder.icon.setImageResource(R.drawable.icon_downloaded_file);
        switch (entity.getStatus()) {
            case DownloadController.STATUS_NEW:
            case DownloadController.STATUS_WAITING:
            case DownloadController.STATUS_DOWNLOADING:
                holder.progressBar.setVisibility(View.VISIBLE);
                // The percentage that DownloadController.refreshProgress stores on the entity.
                holder.progressBar.setProgress(entity.getProgress());
                // The name comes from the stored path alone, with no content disposition or mime
                // type.
                String name = FileUtils.guessFileName(url, null, null);
                holder.nameText.setText(name);
                String downloaded = FileUtils.formatFileSize(entity.getDownsize());
                String size = FileUtils.formatFileSize(entity.getSize());
                // Bytes done and total bytes, each formatted, joined by a slash.
                String progress = downloaded + "/" + size;
                holder.sizeText.setText(progress);
                break;
            case DownloadController.STATUS_PAUSED:
                holder.progressBar.setVisibility(View.GONE);
                name = FileUtils.guessFileName(url, null, null);
                holder.nameText.setText(name);
                holder.sizeText.setText(Browser.getInstance().getApplicationContext().getString(R.string.download_pause));
                break;
            case DownloadController.STATUS_FINISHED:
                bindFinishedItem(holder, entity);
                break;
            case DownloadController.STATUS_FAILED:
                holder.progressBar.setVisibility(View.GONE);
                name = FileUtils.guessFileName(url, null, null);
                holder.nameText.setText(name);
                holder.sizeText.setText(Browser.getInstance().getApplicationContext().getString(R.string.download_failed));
                break;
            case DownloadController.STATUS_REMOVED:
                holder.progressBar.setVisibility(View.GONE);
                name = FileUtils.guessFileName(url, null, null);
                holder.nameText.setText(name);
                holder.sizeText.setText(Browser.getInstance().getApplicationContext().getString(R.string.download_removed));
                break;
        }

        // Uses the entity captured at bind time; this adapter's list is not changed here, so the
        // row stays until the owner calls removeItem or refreshes the list.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadController.getInstance().removeDownload(entity);
                BrowserPageEvent.reportActionEvent("e015", "7");
            }
        });

        // onClick reads this tag to find which entity the tapped row shows.
        holder.itemView.setTag(entity);
    }

    /**
     * For a finished record the url field holds the local file path, so the size shown is read
     * from the file on disk, not the stored size, and is shown after the formatted time with two
     * spaces between them.
     */
    private void bindFinishedItem(DownloadViewHolder holder, DownloadUrlEntity entity) {
        String url = entity.getUrl();
        MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        holder.progressBar.setVisibility(View.GONE);
        String time = TimeFormatter.formatTime(entity.getTime());
        String size = FileUtils.formatFileSize(FileUtils.getFileSize(new File(url)));
        String desc = time + "  " + size;
        holder.sizeText.setText(desc);
        // An "apk" file shows the label and icon read from the archive; getApkLabel returns an
        // empty string and getApkIcon returns null when the archive cannot be parsed.
        if (extension.equals("apk")) {
            holder.icon.setImageDrawable(DownloadController.getInstance().getApkIcon(url, Browser.getInstance().getApplicationContext()));
            String appLabel = DownloadController.getInstance().getApkLabel(url, Browser.getInstance().getApplicationContext());
            holder.nameText.setText(appLabel);
        } else {
            holder.icon.setImageResource(R.drawable.icon_downloaded_file);
            String name = FileUtils.guessFileName(url, null, null);
            holder.nameText.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the row's entity in bindItem.
        if (clickListener != null)
            clickListener.onItemClick(v, (DownloadUrlEntity)v.getTag());
    }

    public interface ItemClickListener {
        void onItemClick(View v, DownloadUrlEntity entity);
    }

    /**
     * The entity is added only when no equal element and no element with the same download
     * reference exist. Inserting at 0 and then marking rows 1 onward as changed makes the old
     * first row rebind and hide its notice; with 3 rows, the list has 4 after the insert and rows
     * 1 to 3 are marked changed.
     */
    public void addItem(DownloadUrlEntity entity) {
        if (items == null) {
            items = new ArrayList<>();
        }

        int index = items.indexOf(entity);
        if (index == -1 && !containsItem(entity)) {
            items.add(0, entity);
            notifyItemRangeInserted(0, 1);
            notifyItemRangeChanged(1, getItemCount() - 1);
        }
    }

    public void onItemUpdated(DownloadUrlEntity entity) {

        notifyDataSetChanged();

    }

    /**
     * Matches by equals, then rebinds all rows so the notice moves to the new first row.
     */
    public void removeItem(DownloadUrlEntity entity) {
        int index = items.indexOf(entity);
        if (index != -1) {
            items.remove(entity);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the equal element at the same index with the given object, keeping its position;
     * when no element is equal, the list and the views stay unchanged.
     */
    public void refreshItem(DownloadUrlEntity entity) {
        int index = items.indexOf(entity);
        if (index != -1) {
            items.remove(index);
            items.add(index, entity);
        }
        if (index != -1) {
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener l) {
        this.clickListener = l;
    }

    /**
     * Matches by download reference, the id that DownloadManager returned on enqueue, stored as an
     * int.
     */
    public Boolean containsItem(DownloadUrlEntity entity) {
        for (DownloadUrlEntity e:items) {
            if (entity.getRefrence() == e.getRefrence())
                return true;
        }

        return false;
    }

}
