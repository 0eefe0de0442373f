/*
 * Builds the Library model for a library or application location.
 */
package com.taldania.tapestry.tapdoc.service;

import com.taldania.tapestry.tapdoc.model.Library;

public interface ModelSource
{
    Library getLibraryModel(String libraryLocation, boolean ignoreAbstract);
}
