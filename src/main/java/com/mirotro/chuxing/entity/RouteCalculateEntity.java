/*
 * Plain holder pairing a float distance with a long field named minute, with a getter and setter
 * for each.
 */
package com.mirotro.chuxing.entity;

public class RouteCalculateEntity {

    private float distance;
    private long minute;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getMinute() {
        return minute;
    }

    public void setMinute(long minute) {
        this.minute = minute;
    }
}
