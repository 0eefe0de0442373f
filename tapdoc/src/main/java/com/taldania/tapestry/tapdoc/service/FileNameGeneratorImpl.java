/*
 * Takes the text after the last slash, then drops everything from the last dot:
 * /com/taldania/test/Test.library gives Test, and a.b.library gives a.b.
 */
package com.taldania.tapestry.tapdoc.service;

public class FileNameGeneratorImpl implements FileNameGenerator
{
    public String extractLibraryName(String libraryLocation)
    {
        String fileName = libraryLocation.substring(libraryLocation.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
