/*
 * Implements HiveMind's ErrorHandler by discarding every reported error, so nothing is logged or
 * rethrown.
 */
package com.taldania.tapestry.tapdoc.util;

import org.apache.commons.logging.Log;
import org.apache.hivemind.ErrorHandler;
import org.apache.hivemind.Location;

public class SimpleErrorHandler implements ErrorHandler
{

    public void error(Log log, String message, Location location, Throwable cause)
    {
        // do nothing
    }

}
