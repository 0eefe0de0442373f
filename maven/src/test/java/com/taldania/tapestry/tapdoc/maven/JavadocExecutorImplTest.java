/*
 * Writes a one-class package to a temporary folder and runs javadoc on it. It then checks that the
 * generated pages carry the class comment and the window title. A second run names a package with
 * no sources and must fail with IllegalStateException.
 */
package com.taldania.tapestry.tapdoc.maven;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavadocExecutorImplTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesJavadocOfPackageAndFailsOnUnknownPackage() throws Exception
    {
        File sources = folder.newFolder("src");
        // Creates src/demo, the package directory that Shape.java has to sit in for javadoc to
        // find package demo through the source path.
        folder.newFolder("src", "demo");
        Files.write(new File(sources, "demo/Shape.java").toPath(), "package demo;\n/** A shape. */\npublic class Shape {}\n".getBytes("UTF-8"));
        File output = new File(folder.getRoot(), "doc");
        Collection<CharSequence> sourceDirectories = Collections.<CharSequence>singletonList(sources.getPath());
        JavadocExecutor executor = new JavadocExecutorImpl();

        // An empty class path is enough because Shape has no dependencies.
        executor.runJavadoc(sourceDirectories, output.getPath(), "", "Demo Title", Arrays.<CharSequence>asList("demo"), "UTF-8");
        assertTrue(new String(Files.readAllBytes(new File(output, "demo/Shape.html").toPath()), "UTF-8").contains("A shape."));
        assertTrue(new String(Files.readAllBytes(new File(output, "index.html").toPath()), "UTF-8").contains("Demo Title"));

        try
        {
            // No sources exist for package missing, so javadoc exits nonzero; fail() is reached
            // only if nothing was thrown.
            executor.runJavadoc(sourceDirectories, output.getPath(), "", "Demo Title", Arrays.<CharSequence>asList("missing"), "UTF-8");
            fail();
        }
        catch (IllegalStateException e)
        {
            assertTrue(e.getMessage().contains("javadoc failed"));
        }
    }
}
