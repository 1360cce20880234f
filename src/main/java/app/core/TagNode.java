package app.core;

import java.util.Arrays;

/**
 * A node of a profile's token tree. Children keep the order they were added in, which is the
 * order the matcher tries them.
 */
public final class TagNode {
    private final Token tag;
    private TagNode[] children = new TagNode[0];

    /** The root, which holds no token. */
    public TagNode() {
        this(null);
    }

    public TagNode(Token tag) {
        this.tag = tag;
    }

    public boolean hasChildren() {
        return children.length > 0;
    }

    public TagNode[] getChildren() {
        return children;
    }

    public void addChild(TagNode child) {
        children = Arrays.copyOf(children, children.length + 1);
        children[children.length - 1] = child;
    }

    public Token getTag() {
        return tag;
    }
}
