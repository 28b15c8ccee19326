/*
 * Parcelable record of one editable item: type, label, input type, hint, content and a start and
 * end position. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.milelia.gameplatform.view.xcricheditor;

import android.os.Parcel;
import android.os.Parcelable;

public class EditItem implements Parcelable {
    private int itemType;
    private String label;
    private int inputType;
    private String hint;
    private String content;
    private int startPos;
    /**
     * Start and end are plain ints defaulting to 0; nothing here checks that start is not after
     * end.
     */
    private int endPos;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public EditItem() {
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly; a new field has to be added at the
        // same spot in both, or every later value is read into the wrong field.
        dest.writeInt(this.itemType);
        dest.writeString(this.label);
        dest.writeInt(this.inputType);
        dest.writeString(this.hint);
        dest.writeString(this.content);
        dest.writeInt(this.startPos);
        dest.writeInt(this.endPos);
    }

    protected EditItem(Parcel in) {
        this.itemType = in.readInt();
        this.label = in.readString();
        this.inputType = in.readInt();
        this.hint = in.readString();
        this.content = in.readString();
        this.startPos = in.readInt();
        this.endPos = in.readInt();
    }

    public static final Creator<EditItem> CREATOR = new Creator<EditItem>() {
        @Override
        public EditItem createFromParcel(Parcel source) {
            return new EditItem(source);
        }

        @Override
        public EditItem[] newArray(int size) {
            // Returns an array whose slots are all null.
            return new EditItem[size];
        }
    };
}
