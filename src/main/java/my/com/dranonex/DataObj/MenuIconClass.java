/*
 * Mutable holder for one menu icon's image file, label text and link, set and read through plain
 * setters and getters.
 */
package my.com.dranonex.DataObj;

/**
 * No constructor sets values, so every field stays null until its setter runs.
 */
public class MenuIconClass {
    private String image_file;
    private String text_value;
    private String intent_link;

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }
    public void setText_value(String text_value) {
        this.text_value = text_value;
    }
    public void setIntent_link(String intent_link) {
        this.intent_link = intent_link;
    }


    public String getImage_file() {
        return image_file;
    }
    public String getText_value() {
        return text_value;
    }
    public String getIntent_link() {
        return intent_link;
    }
}
