/*
 * Holds run preferences as a mutable bean: two flags and three string lists, each read and written
 * through a plain getter and setter.
 */
package com.taldania.tapestry.tapdoc.util;

import java.util.List;

public class TapdocPrefs
{
    private boolean showErrors;
    private boolean ignoreAbstract;
    private List<String> libraryLocations; 
    private List<String> javadocLinks;
    private List<String> tapdocLinks;
    
    /**
     * Leaves both flags false and all three lists null until their setters are called.
     */
    public TapdocPrefs()
    {
    // do nothing
    }
    
    /**
     * Sets only the two flags, and the lists stay null until they are set.
     */
    public TapdocPrefs(boolean showErrors, boolean ignoreAbstract)
    {
        this.showErrors = showErrors;
        this.ignoreAbstract = ignoreAbstract;
    }

    public boolean isShowErrors()
    {
        return showErrors;
    }
    
    public void setShowErrors(boolean showErrors)
    {
        this.showErrors = showErrors;
    }

    public boolean isIgnoreAbstract()
    {
        return ignoreAbstract;
    }
    
    public void setIgnoreAbstract(boolean ignoreAbstract)
    {
        this.ignoreAbstract = ignoreAbstract;
    }

    /**
     * Returns the list given to the setter rather than a copy, so changes made through either
     * reference are shared.
     */
    public List<String> getLibraryLocations()
    {
        return libraryLocations;
    }
    
    public void setLibraryLocations(List<String> libraryLocations)
    {
        this.libraryLocations = libraryLocations;
    }

    public List<String> getJavadocLinks()
    {
        return javadocLinks;
    }
    
    public void setJavadocLinks(List<String> javadocLinks)
    {
        this.javadocLinks = javadocLinks;
    }

    public List<String> getTapdocLinks()
    {
        return tapdocLinks;
    }
    
    public void setTapdocLinks(List<String> tapdocLinks)
    {
        this.tapdocLinks = tapdocLinks;
    }


}
