/*
 * Declares binding id 0, the fieldId every onChange handler here accepts.
 */
package com.teldelix.pyramidtraining;

/**
 * Ids of the bindable properties. Only the whole-object id is used.
 */
public class BR {
    public static final int _all = 0;
}
