/*
 * Defines the shared settings of a documentation run: the HiveMind registry, output directory and
 * javadom file as VFS objects, library locations, link lists and output file extension.
 */
package com.taldania.tapestry.tapdoc.service;

import java.util.List;

import org.apache.commons.vfs.FileObject;
import org.apache.hivemind.Registry;

public interface TapdocContext
{
    Registry getRegistry();

    FileObject getOutputDirectory();

    List<String> getLibraryLocations();
    
    List<String> getJavadocLinks();
    
    List<String> getTapdocLinks();

    FileObject getJavaDom();

    String getGeneratedFileNameExtension();
}
