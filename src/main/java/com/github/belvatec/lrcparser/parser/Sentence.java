/*
 * Holds one timed lyric line with its display settings (colours, vertical position as percentY,
 * movability, index) and a UUID fixed at construction. Identity rests only on that UUID: equals,
 * hashCode and SentenceComparator all use it, so two lines with identical text and times stay
 * distinct. Times are in milliseconds, and -1 means unset. The object travels as a Parcelable,
 * where writeToParcel and the Parcel constructor must handle the fields in the same order, or
 * through Java serialization.
 */
package com.github.belvatec.lrcparser.parser;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.UUID;

/**
 * A single line of lyrics.
 */
public class Sentence implements Serializable, Parcelable {

    private static final long serialVersionUID = -7463622619946509670L;
    /**
     * Returns 0 only for the same uuid. Otherwise it orders by fromTime, and equal start times
     * are ordered by uuid.
     */
    public static Comparator<Sentence> SentenceComparator = new Comparator<Sentence>() {
        public int compare(Sentence s1, Sentence s2) {
            return s1.getUuid().compareTo(s2.getUuid()) == 0 ? 0
                    : s1.getFromTime() != s2.getFromTime() ? (s1.getFromTime() > s2.getFromTime() ? 1 : -1)
                    : s1.getUuid().compareTo(s2.getUuid());
        }

        // Keeps Object identity, so two comparator instances are equal only if they are the same
        // object.
        public boolean equals(Object o) {
            return super.equals(o);
        }
    };
    /**
     * Colours and index keep these defaults in every constructor except the Parcel one.
     */
    private int txtColor = Color.WHITE, txtBgColor = Color.RED, index = -1;
    private double percentY = 1;
    private boolean isMovable = true;
    private long fromTime = -1, toTime = -1;
    private String content = "";
    final UUID uid;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The UUID comes from the
     * parcel, so the copy equals the original.
     */
    protected Sentence(Parcel in) {
        txtColor = in.readInt();
        txtBgColor = in.readInt();
        percentY = in.readDouble();
        isMovable = in.readByte() != 0;
        fromTime = in.readLong();
        toTime = in.readLong();
        content = in.readString();
        index = in.readInt();
        uid = (UUID) in.readSerializable();
    }

    public Sentence(String content, long fromTime, long toTime, double percentY, boolean isMovable) {
        // Each new line gets a fresh UUID, so even two lines built with the same arguments are not
        // equal.
        uid = UUID.randomUUID();
        this.content = content;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.percentY = percentY;
        this.isMovable = isMovable;
    }

    public Sentence() {
        // Unlike the other short constructors, this one starts at 0 rather than -1 (unset).
        this("", 0, -1, 1, true);
    }

    public Sentence(long fromTime) {
        this("", fromTime, -1, 1, true);
    }

    public Sentence(String content) {
        this(content, -1, -1, 1, true);
    }

    public Sentence(String content, long fromTime) {
        this(content, fromTime, -1, 1, true);
    }

    public Sentence(String content, long fromTime, double percentY, boolean isMovable) {
        this(content, fromTime, -1, percentY, isMovable);
    }

    public UUID getUuid() {
        return uid;
    }

    public String getContent() {

        return content;
    }

    public long getDuring() {

        // Counts both ends, so a line from 1000 to 1999 lasts 1000 ms.
        return toTime - fromTime + 1;
    }

    public long getFromTime() {

        return fromTime;
    }

    public long getToTime() {

        return toTime;
    }

    public double getPercentY() {

        return percentY;
    }

    public boolean isMovable() {

        return isMovable;
    }

    public int getTxtColor() {

        return txtColor;
    }

    public int getTxtBgColor() {

        return txtBgColor;
    }

    public boolean isInTime(long time) {

        boolean fromTimeCheck = true, toTimeCheck = true;

        // Any negative time matches every sentence.
        if (time < 0) {
            return true;
        }

        // A bound of -1 is open, so a line with neither bound matches any time. For example, from
        // 1000 with to -1 matches 1000 and later.
        if (fromTime != -1 && time < fromTime) {
            fromTimeCheck = false;
        }
        if (toTime != -1 && time > toTime) {
            toTimeCheck = false;
        }

        return fromTimeCheck && toTimeCheck;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public void setPercentY(double percentY) {
        this.percentY = percentY;
    }

    public void setMovable(boolean isMovable) {
        this.isMovable = isMovable;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public void setTxtBgColor(int txtBgColor) {
        this.txtBgColor = txtBgColor;
    }

    public String toString() {
        return "{" + "id:" + uid + "|" + index + "|" + fromTime + "|" + percentY + "|" + isMovable + "|"
                + txtColor + "|" + txtBgColor + "|" + "(" + content + ")" + toTime + "}";
    }

    public boolean equals(Sentence s) {
        return uid.compareTo(s.uid) == 0;
    }

    public boolean equals(Object s) {
        // Requires the exact class Sentence, so a subclass instance never equals a Sentence.
        return s != null && s.getClass() == Sentence.class && equals((Sentence) s);
    }

    @Override
    public int hashCode() {
        // Hashes the UUID, which keeps it consistent with equals.
        return uid.hashCode();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        // writeToParcel writes no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(txtColor);
        out.writeInt(txtBgColor);
        out.writeDouble(percentY);
        out.writeByte((byte) (isMovable ? 1 : 0));
        out.writeLong(fromTime);
        out.writeLong(toTime);
        out.writeString(content);
        out.writeInt(index);
        out.writeSerializable(uid);
    }

    /**
     * Android uses this to rebuild Sentence objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Sentence> CREATOR = new Parcelable.Creator<Sentence>() {
        public Sentence createFromParcel(Parcel in) {
            return new Sentence(in);
        }

        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };
}
