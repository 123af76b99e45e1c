/*
 * Holds one shared static table of five attribute resource ids.
 */
package app.settings;

public abstract class AttrIds {

    // Attribute resource ids
    public final static int[] attrIds = {2130969580, 2130969581, 2130969582, 2130969583, 2130969584};
}
