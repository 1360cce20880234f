/*
 * Records a choice of formats from a FormatGroup, keeping each chosen format and its position in
 * the group. Only the first track index is read, so formats and indices each hold exactly one
 * entry. equals compares the group by reference and the indices by content, and the hash is
 * computed once and cached.
 */
package app.core;

import com.google.android.gms.internal.ads.zzapg;

import java.util.Arrays;

public class TrackSelection {
   public final FormatGroup group;

   public final int[] indices;
   public final zzapg[] formats;

   public int cachedHash;

    public TrackSelection(FormatGroup group, int... tracks) {
        int i;
        this.group = group;
        this.formats = new zzapg[1];
        // tracks must hold at least one index that is valid for the group's formats, or this
        // throws ArrayIndexOutOfBoundsException.
        for (i = 0; i <= 0; i++) {
            this.formats[i] = group.formats[tracks[i]];
        }
        Arrays.sort(this.formats, new FormatComparator(null));
        this.indices = new int[1];
        for (i = 0; i <= 0; i++) {
            // The group's entries are searched in order; a format not among them gives -1
            int index = 0;
            while (true) {
                if (index >= group.formats.length) {
                    index = -1;
                    break;
                }
                // Formats match by reference, so the index found is the position of the very
                // object taken above.
                if (this.formats[i] == group.formats[index]) {
                    break;
                }
                index++;
            }
            this.indices[i] = index;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelection other = (TrackSelection) obj;
        return this.group == other.group && Arrays.equals(this.indices, other.indices);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means not yet computed, so a selection whose real hash is 0
        // recomputes it on every call. The group's identity hash matches the reference comparison
        // in equals.
        if (this.cachedHash == 0) {
            this.cachedHash = System.identityHashCode(this.group) * 31;
            this.cachedHash += Arrays.hashCode(this.indices);
        }
        return this.cachedHash;
    }

    public final zzapg getFormat(int index) {
        return this.formats[index];
    }

    public final void validateIndices() {
        int[] array = this.indices;
        int length = array.length;
    }
}
