/*
 * Holds one dialog choice: an id, the label text shown, and an icon key that ListViewDialog maps
 * to an icon-font string, all set once in the constructor.
 */
package my.com.dranonex.Helper.ListViewDialog.Objects;

public class Option {
    private Integer mId;
    private String mLabel;
    private String mIcon;

    public Option(Integer id, String label, String icon) {
        this.mId = id;
        this.mLabel = label;
        this.mIcon = icon;
    }

    public Integer getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getIcon() {
        return mIcon;
    }
}
