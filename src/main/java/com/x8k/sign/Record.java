/*
 * Maps a horizontal position x within a width w to a level from 10 down to 2, highest at either
 * edge and falling toward the middle. All bounds are computed in float, so no integer truncation
 * shifts the bands.
 */
package com.x8k.sign;

public class Record {
    
    public int getDegrees(float x, float w) {
        int v = 2;

        // Left quarter: each band is a tenth of w/4, so with w = 400 the bands end at 10, 20, …
        // 100; x = 5 gives 10 and x = 95 gives 2.
        if (x < w / 4 / 10) {
            v = 10;
        } else if (x < w / 4 / 5) {
            v = 9;
        } else if (x < w / 4 * 3 / 10) {
            v = 8;
        } else if (x < w / 4 * 2 / 5) {
            v = 7;
        } else if (x < w / 4 * 5 / 10) {
            v = 6;
        } else if (x < w / 4 * 3 / 5) {
            v = 5;
        } else if (x < w / 4 * 7 / 10) {
            v = 4;
        } else if (x < w / 4 * 4 / 5) {
            v = 3;
        } else if (x < w / 4 * 9 / 10) {
            v = 2;
        } else if (x < w / 4) {
            v = 2;
        } else if (x - 3 * w / 4 > 9 * (w / 4) / 10) {
            v = 10;
        } else if (x - 3 * w / 4 > w / 4 * 4 / 5) {
            v = 9;
        } else if (x - 3 * w / 4 > w / 4 * 7 / 10) {
            v = 8;
        } else if (x - 3 * w / 4 > w / 4 * 3 / 5) {
            v = 7;
        } else if (x - 3 * w / 4 > w / 4 * 5 / 10) {
            v = 6;
        } else if (x - 3 * w / 4 > w / 4 * 2 / 5) {
            v = 5;
        } else if (x - 3 * w / 4 > w / 4 * 3 / 10) {
            v = 4;
        } else if (x - 3 * w / 4 > w / 4 / 5) {
            v = 3;
        } else if (x - 3 * w / 4 > w / 4 / 10) {
            v = 2;
        } else {
            v = 2;
        }

        return v;
    }
}
