/*
 * A FIFO of ripple circles: they are appended at the tail and read or trimmed from the head. get
 * and getFirst return null instead of throwing when the index is out of range or the list is
 * empty.
 */
package com.obrilor.remotecontrol.ui.view;

import java.util.LinkedList;

class CirclePathQueue {
    final ControlFragmentRelativeLayout owner;
    LinkedList linkedList;

    public CirclePathQueue(ControlFragmentRelativeLayout owner) {
        super();
        this.owner = owner;
        linkedList = new LinkedList();
    }

    public void add(CirclePathPoint obj) {
        linkedList.addLast(obj);
    }

    public void clearAll() {
        linkedList.clear();
    }

    public CirclePathPoint get(int index) {
        if (index >= 0 && index < linkedList.size()) {
            return (CirclePathPoint) linkedList.get(index);
        } else {
            return null;
        }
    }

    public CirclePathPoint getFirst() {

        if (linkedList.size() > 0) {
            return (CirclePathPoint) linkedList.getFirst();
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, so the caller iterates over the circles and changes them in place.
     */
    public LinkedList getList() {
        return linkedList;
    }

    public int getSize() {
        return linkedList.size();
    }

    public void remove(int index) {
        if (index >= 0 && index < linkedList.size()) {
            linkedList.remove(index);
        }
    }

    public void remove(CirclePathPoint obj) {
        linkedList.remove(obj);
    }

    /**
     * LinkedList.removeFirst throws NoSuchElementException on an empty list, so callers check
     * getFirst for null first.
     */
    public void removeFirst() {
        linkedList.removeFirst();
    }
}
