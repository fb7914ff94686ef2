/*
 * Holds one countdown as read-only data filled by deserialization. image, userId and week have no
 * getters, so callers reach only imageFull for display.
 */
package cn.evmerix.data.data.bean.countdown;

/**
 * A countdown to date (millis). system marks the ones the system gives, which can't be deleted;
 * status is true once the date has passed. imageFull is the loadable URL of image.
 */
public class CountDownBean {

    private int id;
    private String name;
    private long date;
    private String details;
    private String conclusion;
    private String image;
    private String imageFull;
    private boolean system;
    private boolean status;
    private int userId;
    private int week;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Millisecond timestamp; status is a separate stored flag and is not computed here from this
     * value and the current time.
     */
    public long getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }

    public String getConclusion() {
        return conclusion;
    }

    public String getImageFull() {
        return imageFull;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isStatus() {
        return status;
    }
}
