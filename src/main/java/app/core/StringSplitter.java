/*
 * Immutable split settings: a strategy, an omit-empty flag, a trimming filter and a limit.
 * SplittingIterator subclasses copy every setting except the strategy when they are created, along
 * with the text to split, and walk that text from offset 0.
 */
package app.core;

public final class StringSplitter
{
    public final SplitStrategy strategy;
    public final boolean omitEmptyStrings;
    public final CharFilter trimmer;
    public final int limit;
    
    public StringSplitter(final SplitStrategy splitStrategy, final boolean omitEmptyStrings, final CharFilter trimmer, final int limit) {
        this.strategy = splitStrategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
        this.limit = limit;
    }
    
    public abstract static class SplittingIterator extends LookaheadIterator<String>
    {
        public int offset = 0;
        public final CharFilter trimmer;
        public final boolean omitEmptyStrings;
        /**
         * Copied rather than read from the splitter and not final, so an iterator can change its
         * own limit without affecting the splitter or other iterators.
         */
        public int limit;
        public final CharSequence toSplit;
        
        public SplittingIterator(final StringSplitter splitter, final CharSequence toSplit) {
            this.trimmer = splitter.trimmer;
            this.omitEmptyStrings = splitter.omitEmptyStrings;
            this.limit = splitter.limit;
            this.toSplit = toSplit;
        }
    }
    
    public interface SplitStrategy {}
}
