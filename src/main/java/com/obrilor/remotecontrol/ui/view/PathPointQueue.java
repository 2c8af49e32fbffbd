/*
 * A bounded FIFO of trail points: add evicts the oldest point when full. With maxSize 10, the
 * eleventh point pushes out index 0 and the size stays 10.
 */
package com.obrilor.remotecontrol.ui.view;

import android.graphics.Point;

import java.util.LinkedList;

class PathPointQueue {
    final ControlFragmentRelativeLayout owner;
    LinkedList linkedList;
    int maxSize;
    
    PathPointQueue(ControlFragmentRelativeLayout owner, int maxSize){
        this.owner = owner;
        this.maxSize = maxSize;
        linkedList = new LinkedList<Point>();
    }
    
    public void add(Point p){
        if(linkedList.size()>=maxSize){
            linkedList.removeFirst();
        }
        linkedList.addLast(p);
    }
    
    public void clear(){
        linkedList.clear();
    }
    
    /**
     * Returns null outside 0 to size - 1; index 0 is the oldest point.
     */
    public Point get(int pos){
        if(pos>=0&&pos<linkedList.size()){
            return (Point) linkedList.get(pos);
        }
        return null;
    }
    
    public int getSize(){
        return linkedList.size();
    }
}
