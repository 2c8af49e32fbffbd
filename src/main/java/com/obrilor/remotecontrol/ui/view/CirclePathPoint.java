/*
 * Holds one ripple circle: its centre and its current radius, which drawWaveCircle grows by 5 on
 * each draw.
 */
package com.obrilor.remotecontrol.ui.view;

class CirclePathPoint {
    final ControlFragmentRelativeLayout owner;
    public float x;
    public float y;
    public float curRadius;
    
    public CirclePathPoint(ControlFragmentRelativeLayout owner, float x, float y,
            float curRadius) {
        super();
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.curRadius = curRadius;
    }
    
    
}
