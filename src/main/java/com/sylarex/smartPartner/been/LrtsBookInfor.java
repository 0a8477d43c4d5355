/*
 * Holds the text details of one audio book: photo, name, category, episode count, author,
 * performer, host and description, all as strings. An instance can be filled in one step through
 * the eight-argument constructor, or field by field through the setters after the empty
 * constructor. The getters return what was stored.
 */
package com.sylarex.smartPartner.been;

public class LrtsBookInfor {
    private String bookPhoto;//图片
    private String bookName;//名字
    private String bookType;//分类
    /**
     * Kept as a string, so any arithmetic on the episode count must parse it first.
     */
    private String bookSections;//集数
    private String bookAuthor;//作者
    private String bookPlay;//演播员
    private String bookAnnouncer;//主播
    private String bookDesription;//描述

    public String getBookName() {
        return bookName;
    }

    public String getBookType() {
        return bookType;
    }

    public String getBookSections() {
        return bookSections;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookPlay() {
        return bookPlay;
    }

    public String getBookAnnouncer() {
        return bookAnnouncer;
    }

    public String getBookDesription() {
        return bookDesription;
    }

    public String getBookPhoto() {
        return bookPhoto;
    }

    public void setBookPhoto(String bookPhoto) {
        this.bookPhoto = bookPhoto;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setBookSections(String bookSections) {
        this.bookSections = bookSections;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setBookPlay(String bookPlay) {
        this.bookPlay = bookPlay;
    }

    public void setBookAnnouncer(String bookAnnouncer) {
        this.bookAnnouncer = bookAnnouncer;
    }

    public void setBookDesription(String bookDesription) {
        this.bookDesription = bookDesription;
    }

    /**
     * All eight parameters are Strings, so swapping two arguments compiles silently. Pass them in
     * the order photo, name, type, sections, author, play, announcer, description.
     */
    public LrtsBookInfor(String bookPhoto, String bookName,
                         String bookType, String bookSections,
                         String bookAuthor, String bookPlay, String bookAnnouncer,
                         String bookDesription) {
        this.bookPhoto = bookPhoto;
        this.bookName = bookName;
        this.bookType = bookType;
        this.bookSections = bookSections;
        this.bookAuthor = bookAuthor;
        this.bookPlay = bookPlay;
        this.bookAnnouncer = bookAnnouncer;
        this.bookDesription = bookDesription;
    }

    /**
     * Leaves every field null; the getters return null until the matching setter runs.
     */
    public LrtsBookInfor(){

    }
}
