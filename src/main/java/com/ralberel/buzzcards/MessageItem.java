/*
 * Holds one card as read from storage: its database row id plus its title, message and category
 * strings, all fixed at construction and exposed only through getters.
 */
package com.ralberel.buzzcards;

public class MessageItem {
    private long id;
    private String title, message, category;

    public MessageItem(long id, String title, String message, String category) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.category = category;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCategory() {
        return category;
    }
}
