/*
 * Derives a library's name from its location string.
 */
package com.taldania.tapestry.tapdoc.service;

public interface FileNameGenerator
{
    /**
     * The location's file name without its extension.
     */
    String extractLibraryName(String libraryLocation);
}
