/*
 * Immutable pair of seek points compared by value; the seekTo methods of LinearSeekMap and
 * OffsetSeekMap return it, and LinearSeekMap puts the same point in both slots.
 */
package app.core;

import androidx.annotation.Nullable;

public final class RangePair {
    public final SeekPoint first;
    public final SeekPoint second;

    public RangePair(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * first + second, which agrees with equals, since equals compares both
        // points in the same order.
        return this.second.hashCode() + (this.first.hashCode() * 31);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class comparison means only another RangePair can be equal, never an object of
        // some other type.
        if (obj == null || RangePair.class != obj.getClass()) {
            return false;
        }
        RangePair rangePair = (RangePair) obj;
        return this.first.equals(rangePair.first) && this.second.equals(rangePair.second);
    }

    @Override
    public final String toString() {
        String firstText = this.first.toString();
        String str = "";
        // When both points are equal the second is left out, so the text reads [p] instead of [p,
        // p].
        if (!this.first.equals(this.second)) {
            String secondText = this.second.toString();
            StringBuilder sb = new StringBuilder(secondText.length() + 2);
            sb.append(", ");
            sb.append(secondText);
            str = sb.toString();
        }
        StringBuilder sb2 = new StringBuilder(firstText.length() + 2 + str.length());
        sb2.append("[");
        sb2.append(firstText);
        sb2.append(str);
        sb2.append("]");
        return sb2.toString();
    }
}
