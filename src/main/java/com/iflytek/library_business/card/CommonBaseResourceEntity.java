package com.iflytek.library_business.card;

/**
 * What every exercise item has for its result row: an id (the item's index in the resource), its
 * picture, model audio and the user's recording, and the state of the row's two play buttons
 * (0 idle; original audio 1 playing / 3 paused; recording 4 playing / 6 paused).
 */
public class CommonBaseResourceEntity {
    private int id;
    private String itemPicPath = "";
    private String contentAudioPath = "";
    private String contentAudioPathOther = "";
    private String recordAudioPath = "";
    private int audioBtnStatus;
    private int recordPlayBtnStatus;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getItemPicPath() { return itemPicPath; }
    public void setItemPicPath(String v) { itemPicPath = v == null ? "" : v; }
    public String getContentAudioPath() { return contentAudioPath; }
    public void setContentAudioPath(String v) { contentAudioPath = v == null ? "" : v; }
    /** The second model voice (female), or "" when the resource has one voice. */
    public String getContentAudioPathOther() { return contentAudioPathOther; }
    public void setContentAudioPathOther(String v) { contentAudioPathOther = v == null ? "" : v; }
    public String getRecordAudioPath() { return recordAudioPath; }
    public void setRecordAudioPath(String v) { recordAudioPath = v == null ? "" : v; }
    public int getAudioBtnStatus() { return audioBtnStatus; }
    public void setAudioBtnStatus(int v) { audioBtnStatus = v; }
    public int getRecordPlayBtnStatus() { return recordPlayBtnStatus; }
    public void setRecordPlayBtnStatus(int v) { recordPlayBtnStatus = v; }
}
