/*
 * Holds one token, null at the root, and its children in an exact-size array that addChild copies
 * one slot larger on each call.
 */
package app.core;

import java.util.Arrays;

/**
 * A node of a profile's token tree. Children keep the order they were added in, which is the
 * order the matcher tries them.
 */
public final class TokenNode {
    private final Token token;
    private TokenNode[] children = new TokenNode[0];

    /** The root, which holds no token. */
    public TokenNode() {
        this(null);
    }

    public TokenNode(Token token) {
        this.token = token;
    }

    public boolean hasChildren() {
        return children.length > 0;
    }

    public TokenNode[] getChildren() {
        return children;
    }

    public void addChild(TokenNode child) {
        // Each add copies the array, so getChildren never returns null slots. getChildren hands
        // out this array itself, not a copy.
        children = Arrays.copyOf(children, children.length + 1);
        children[children.length - 1] = child;
    }

    public Token getToken() {
        return token;
    }
}
