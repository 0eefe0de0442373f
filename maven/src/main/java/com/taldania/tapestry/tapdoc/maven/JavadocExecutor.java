/*
 * One-method contract taking source directories, package names, classpath, window title, encoding
 * and output directory name.
 */
package com.taldania.tapestry.tapdoc.maven;

import java.util.Collection;

public interface JavadocExecutor
{
    /**
     * Declares no checked exceptions and returns nothing, so implementations can only report
     * failure through unchecked exceptions.
     */
    void runJavadoc(Collection<CharSequence> sourceDirectories, CharSequence outputDirName, CharSequence classPath, CharSequence windowTitle,
            Collection<CharSequence> packageNames, CharSequence fileEncoding);
}
