// Stand-in for the youth banner library (not served): the page animations a Banner may take.
package com.youth.banner;

public class Transformer {
    public static final Class<Transformer> Default = Transformer.class;
}
