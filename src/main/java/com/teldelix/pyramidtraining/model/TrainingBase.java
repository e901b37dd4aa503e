/*
 * Stores the base break in seconds and the scaling flag, both fixed at construction; each
 * subclass's breakTimeFor decides how these give the break after a set of a given size.
 */
package com.teldelix.pyramidtraining.model;

import java.io.Serializable;

/**
 * Training defining details on how to calculate breaks and repetitions.
 */
public abstract class TrainingBase implements Serializable {
    private final int breakTime;
    private final boolean scalable;

    TrainingBase(int breakTime, boolean scalable) {
        this.breakTime = breakTime;
        this.scalable = scalable;
    }

    public abstract long breakTimeFor(int repetition);

    public final int getBreakTime() {
        return breakTime;
    }

    public final boolean isScalable() {
        return scalable;
    }
}
