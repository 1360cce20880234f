/*
 * Precomputes how one track format matches a set of preferences: renderer support, the first
 * matching preferred and system language with their scores, the first matching preferred id, the
 * default flag, and the raw bitrate, channel count and sample rate. compareTo then chains these
 * keys, and renderer support sets the direction of the quality keys.
 */
package app.core;

import androidx.annotation.Nullable;

public final class TrackCandidate implements Comparable<TrackCandidate> {
    public final TrackPreferences parameters;
    public final boolean rendererSupported;
    public final int preferredLanguageIndex;
    public final int preferredLanguageScore;
    public final int selectionFlags;
    public final boolean isDefault;
    public final int systemLanguageIndex;
    public final int systemLanguageScore;
    public final int bitrate;
    public final int channelCount;
    public final int sampleRate;
    @Nullable public final String language;
    public final int idIndex;
    
    public TrackCandidate(final TrackFormat format, final TrackPreferences parameters, final int n) {
        this.parameters = parameters;
        this.language = TrackScoring.normalizeLanguage(format.language);
        this.rendererSupported = TrackScoring.isFormatSupported(n, false);
        // Integer.MAX_VALUE with score 0 marks no match. The loop stops at the first positive
        // score, so an earlier entry wins even if a later one scores higher: with preferences fr
        // then en and an en track, the index is 1.
        int preferredIndex = Integer.MAX_VALUE;
        int preferredScore = 0;
        for (int i = 0; i < parameters.preferredLanguages.size(); ++i) {
            final int score = TrackScoring.languageMatchScore(format, parameters.preferredLanguages.get(i), false);
            if (score > 0) {
                preferredIndex = i;
                preferredScore = score;
                break;
            }
        }
        this.preferredLanguageIndex = preferredIndex;
        this.preferredLanguageScore = preferredScore;
        this.selectionFlags = Integer.bitCount(0);
        // Only bit 0 of the format's selection flags counts here.
        this.isDefault = ((format.selectionFlags & 0x1) == 0x1);
        this.bitrate = format.bitrate;
        this.channelCount = format.channelCount;
        this.sampleRate = format.sampleRate;
        final String[] systemLanguages = AudioConstants.getSystemLanguageCodes();
        int systemIndex = Integer.MAX_VALUE;
        int systemScore = 0;
        for (int i = 0; i < systemLanguages.length; ++i) {
            final int score = TrackScoring.languageMatchScore(format, systemLanguages[i], false);
            if (score > 0) {
                systemIndex = i;
                systemScore = score;
                break;
            }
        }
        this.systemLanguageIndex = systemIndex;
        this.systemLanguageScore = systemScore;
        // A null format id matches no preferred id.
        int matchedIdIndex = Integer.MAX_VALUE;
        for (int j = 0; j < parameters.preferredIds.size(); ++j) {
            final String id = format.id;
            if (id != null && id.equals(parameters.preferredIds.get(j))) {
                matchedIdIndex = j;
                break;
            }
        }
        this.idIndex = matchedIdIndex;
    }
    
    @Override public final int compareTo(final TrackCandidate trackCandidate) {
        // The direction comes from this candidate's support alone, not the other candidate's, and
        // is applied to bitrate and channel count.
        final ValueOrdering order = this.rendererSupported ? TrackScoring.QUALITY_ORDER : TrackScoring.QUALITY_ORDER.reverse();
        final ValueOrdering neutralOrder = TrackScoring.NEUTRAL_ORDER;
        // Keys are consulted in the order written, so moving a step changes which difference
        // decides. The last sample-rate step uses the quality direction only when both languages
        // are equal, and the neutral ordering otherwise.
        return ComparisonSteps.START.compareFlags(this.rendererSupported, trackCandidate.rendererSupported)
                .compare(this.preferredLanguageIndex, trackCandidate.preferredLanguageIndex, IndexOrdering.INSTANCE)
                .compareInts(this.preferredLanguageScore, trackCandidate.preferredLanguageScore)
                .compareInts(this.selectionFlags, trackCandidate.selectionFlags)
                .compareFlags(true, true)
                .compare(this.idIndex, trackCandidate.idIndex, IndexOrdering.INSTANCE)
                .compare(this.sampleRate, trackCandidate.sampleRate, neutralOrder)
                .compareFlags(this.isDefault, trackCandidate.isDefault)
                .compare(this.systemLanguageIndex, trackCandidate.systemLanguageIndex, IndexOrdering.INSTANCE)
                .compareInts(this.systemLanguageScore, trackCandidate.systemLanguageScore)
                .compare(this.bitrate, trackCandidate.bitrate, order)
                .compare(this.channelCount, trackCandidate.channelCount, order)
                .compare(this.sampleRate, trackCandidate.sampleRate, !AudioConstants.areEqual(this.language, trackCandidate.language) ? neutralOrder : order)
                .result();
    }
}
