/*
 * Callback interface with a single no-argument method, reloadandInti.
 */
package com.x8k.ddlife.util;

public interface IreloadandInti
{
    void reloadandInti();
}
