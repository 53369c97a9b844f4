package com.renritia.common.floating;

public interface MagnetViewListener {
    /**
     * Fired only for a tap that moved less than the touch slop.
     */
    void onClick(FloatingMagnetView magnetView);
}
