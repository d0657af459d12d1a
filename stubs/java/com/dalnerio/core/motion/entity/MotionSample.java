// Stand-in for the com.dalnerio ad SDK (not served): one recorded device motion (a turn: the x, y and
// z readings and when it happened).
package com.dalnerio.core.motion.entity;

public class MotionSample {
    private int turnX;
    private int turnY;
    private int turnZ;
    private long turnTime;

    public void setTurn(int turnX, int turnY, int turnZ, long turnTime) {
        this.turnX = turnX;
        this.turnY = turnY;
        this.turnZ = turnZ;
        this.turnTime = turnTime;
    }
}
