/*
 * Shared screen state: an input flag set by transitionCompleted, and an alpha.
 */
package com.peldedex.escapeholes.screen;

public class Screen
{
    public boolean enabled = false;
    public float alpha = 0f;

    public void transitionCompleted()
    {
        enabled = true;
    }

    public void destroy()
    {

    }
}
