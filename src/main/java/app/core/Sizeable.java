/*
 * Contract for a container that reports its current size and can be emptied.
 */
package app.core;

public interface Sizeable
{
    int size();
    
    void clear();
}
