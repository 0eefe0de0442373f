package com.taldania.test;

import org.apache.tapestry.BaseComponent;

/**
 * Shows a widget.
 */
public abstract class AbstractWidget extends BaseComponent
{
    /**
     * How many widgets to show.
     */
    public abstract int getCount();
}
