/*
 * Collects nullable metadata fields that callers set directly or copy from a MetadataSource.
 * setArtwork is the only method with a rule, and that rule gives artwork of type 3 priority over
 * other types.
 */
package app.core;

import androidx.annotation.Nullable;

/** Mutable metadata fields, optionally copied from a {@link MetadataSource}. */
public final class MetadataBuilder {
  @Nullable public CharSequence title;
  @Nullable public CharSequence artist;
  @Nullable public CharSequence albumTitle;
  @Nullable public CharSequence albumArtist;
  @Nullable public CharSequence displayTitle;
  @Nullable public byte[] artworkData;
  @Nullable public Integer artworkType;
  @Nullable public Integer trackNumber;
  @Nullable public Integer totalTrackCount;
  @Nullable public Integer folderType;
  @Nullable public Integer recordingYear;
  @Nullable public Integer recordingMonth;
  @Nullable public Integer recordingDay;
  @Nullable public Integer releaseYear;
  @Nullable public Integer releaseMonth;
  @Nullable public CharSequence writer;
  @Nullable public CharSequence composer;
  @Nullable public CharSequence conductor;

  public MetadataBuilder() {}

  /**
   * Each field's reference is copied, so the artwork array is shared with the source rather than
   * cloned, unlike in setArtwork.
   */
  public MetadataBuilder(MetadataSource metadata) {
    this.title = metadata.title;
    this.artist = metadata.artist;
    this.albumTitle = metadata.albumTitle;
    this.albumArtist = metadata.albumArtist;
    this.displayTitle = metadata.displayTitle;
    this.artworkData = metadata.artworkData;
    this.artworkType = metadata.artworkType;
    this.trackNumber = metadata.trackNumber;
    this.totalTrackCount = metadata.totalTrackCount;
    this.folderType = metadata.folderType;
    this.recordingYear = metadata.recordingYear;
    this.recordingMonth = metadata.recordingMonth;
    this.recordingDay = metadata.recordingDay;
    this.releaseYear = metadata.releaseYear;
    this.releaseMonth = metadata.releaseMonth;
    this.writer = metadata.writer;
    this.composer = metadata.composer;
    this.conductor = metadata.conductor;
  }

  /**
   * Sets the artwork data and its picture type, unless artwork of type 3 is already set and the
   * new type is not 3.
   *
   * @return This builder.
   */
  public MetadataBuilder setArtwork(byte[] artworkData, int artworkType) {
    // The artwork is replaced when none is set yet, when the new type is 3, or when the current
    // type is not 3. Example: current type 3 with new type 0 keeps the old artwork, current 0 with
    // new 5 replaces it, and current 3 with new 3 replaces it.
    if (this.artworkData == null
        || AudioConstants.areEqual(artworkType, 3)
        || !AudioConstants.areEqual(this.artworkType, 3)) {
      // The array is cloned so that later changes by the caller do not alter the stored artwork; a
      // null artworkData throws here.
      this.artworkData = artworkData.clone();
      this.artworkType = artworkType;
    }
    return this;
  }
}
