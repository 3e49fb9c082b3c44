/*
 * An empty Thread subclass. run is not overridden, so starting it does nothing.
 */
package com.x8k.sign;

public class RecordThread extends Thread {
}
