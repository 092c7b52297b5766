/*
 * Holds a height and a width, with a hash computed once in set. Equality and hashing stay
 * consistent only while the fields change through set or reset.
 */
package com.pelravan.common.bo;

public class Size
{
    int height;
    int width;
    int hash;

    public Size()
    {
        
    }
    
    public Size(int h, int w)
    {
        set(h, w);
    }
    
    public boolean equals(Size sz)
    {
        return (sz.height == this.height) && (sz.width == this.width);
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof Size) && equals((Size) o);
    }
    
    public int getHeight()
    {
        return height;
    }
    
    public int getWidth()
    {
        return width;
    }

    @Override
    public int hashCode()
    {
        return hash;
    }
    public static int hashCode(int height, int width)
    {
        // Packs width and height into one int: height 20 and width 300 give 30000020.
        return width * 100000 + height;
    }
    
    public void reset()
    {
        width = 0;
        height = 0;
        hash = 0;
    }

    public void set(int h, int w)
    {
        this.height = h;
        this.width = w;
        hash = hashCode(h, w);
    }

    @Override
    public String toString()
    {
        // Prints the width first, e.g. 300x20.
        return width + "x" + height;
    }
}
