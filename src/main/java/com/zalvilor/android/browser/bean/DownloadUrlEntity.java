/*
 * A plain holder for one download row, matching the columns that DatabaseManager writes and reads.
 * equals and hashCode use refrence alone. So in sets, maps or list lookups, two objects with
 * different row ids but the same refrence count as the same download.
 */
package com.zalvilor.android.browser.bean;

/**
 * One download record. Equal records share the DownloadManager id (refrence).
 */
public class DownloadUrlEntity {

    /**
     * Row id; 0 until DatabaseManager.insert or findAll sets it.
     */
    private int id;
    private String url;
    private int refrence;
    private int status;
    private String mimetype;
    /** Finish time in ms as a string; "0" until the download has finished. */
    private String time = "0";
    private int progress;
    /**
     * size and downsize are long, matching DatabaseManager's getLong reads.
     */
    private long size;
    private long downsize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRefrence() {
        return refrence;
    }

    public void setRefrence(int refrence) {
        this.refrence = refrence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownsize() {
        return downsize;
    }

    public void setDownsize(long downsize) {
        this.downsize = downsize;
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass object with the same refrence is also equal.
        return o instanceof DownloadUrlEntity && ((DownloadUrlEntity) o).refrence == refrence;
    }

    @Override
    public int hashCode() {
        // Returns refrence itself, so equal entities always get equal hashes.
        return refrence;
    }
}
