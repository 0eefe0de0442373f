/*
 * Turns a set of source directories, options and package names into one javadoc argument list and
 * runs the JDK documentation tool on it. A nonzero exit code from the tool is raised as an
 * IllegalStateException that names the packages. The fixed options always come first and the
 * package names last.
 */
package com.taldania.tapestry.tapdoc.maven;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Runs the JDK's own javadoc in-process, with its standard doclet.
 */
public class JavadocExecutorImpl implements JavadocExecutor
{
    public void runJavadoc(Collection<CharSequence> sourceDirectories, CharSequence outputDirName, CharSequence classPath, CharSequence windowTitle,
            Collection<CharSequence> packageNames, CharSequence fileEncoding)
    {
        StringBuilder sourcePath = new StringBuilder();
        // Joins the directories with the platform path separator and puts none before the first
        // one, so a and b give a:b on Unix. An empty collection leaves an empty source path.
        for (CharSequence sourceDirectory : sourceDirectories)
        {
            if (sourcePath.length() > 0)
                sourcePath.append(File.pathSeparator);
            sourcePath.append(sourceDirectory);
        }
        List<String> arguments = new ArrayList<String>();
        // Each option name is followed by its value, and toString is called on every value, so
        // none of them may be null.
        for (CharSequence argument : new CharSequence[] { "-d", outputDirName, "-sourcepath", sourcePath, "-classpath", classPath,
                "-windowtitle", windowTitle, "-encoding", fileEncoding })
            arguments.add(argument.toString());
        for (CharSequence packageName : packageNames)
            arguments.add(packageName.toString());
        // Null streams make the tool use System.in, System.out and System.err. The return value is
        // the tool's exit code, where 0 means success.
        int result = ToolProvider.getSystemDocumentationTool().run(null, null, null, arguments.toArray(new String[0]));
        if (result != 0)
            throw new IllegalStateException("javadoc failed with exit code " + result + " on " + packageNames);
    }
}
