/*
 * Runs TapdocMain.main end to end on specifications found under /com/taldania/test on the test
 * class path, then checks the text written to a temporary folder. The tests cover the full layout
 * with javadom, and leaving out abstract annotated classes or all comments. They also cover
 * documenting an application and the error raised for a malformed tapdoc file.
 */
package com.taldania.tapestry.tapdoc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hivemind.ApplicationRuntimeException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TapdocMainTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Options go before -output and the location. The output file is the name up to its first dot
     * plus .txt, the extension main uses by default. A location is always given, so main never
     * reaches System.exit.
     */
    private String document(String fileName, String... options) throws Exception
    {
        List<String> args = new ArrayList<String>(Arrays.asList(options));
        args.addAll(Arrays.asList("-output", folder.getRoot().getPath(), "/com/taldania/test/" + fileName));
        TapdocMain.main(args.toArray(new String[0]));
        File output = new File(folder.getRoot(), fileName.substring(0, fileName.indexOf('.')) + ".txt");
        return new String(Files.readAllBytes(output.toPath()), "UTF-8");
    }

    @Test
    public void documentsLibraryWithItsJavadom() throws Exception
    {
        // src/test/java resolves against the working directory, so this test must run from the
        // tapdoc module directory.
        String text = document("Test.library", "-javadom", "src/test/java");
        assertTrue(text.startsWith("Library: Test\nLocation: /com/taldania/test/Test.library\nDocumented: [Widget]\n"));
        assertTrue(text.contains("Description: Shows a widget.\n  Deprecated: false\n  Allow body: false\n"));
        assertTrue(text.contains("See also components: [Gadget]\n  See also classes: [java.util.List]\n  Visual: box\n"
                + "  Nonvisual: true\n  Visual or nonvisual: either\n  HTML add-on: div\n  Reserved parameters: [style]\n"));
        assertTrue(text.contains("count\n    Type: int\n    Required: false\n    Deprecated: false\n    Aliases: []\n"
                + "    Default: 0\n    Description: How many widgets to show.\n"));
        assertTrue(text.contains("Aliases: [caption]\n  Parameter: mode\n"));
        // The trailing blank line shows that title is Widget's last parameter and that another
        // component follows.
        assertTrue(text.contains("Default: literal:fast\n  Parameter: title\n    Type: java.lang.Object\n    Required: true\n"
                + "    Deprecated: false\n    Aliases: []\n\n"));
        // Gadget is found only through annotation scanning of the annotated subpackage.
        assertTrue(text.contains("Gadget\n  Class: com.taldania.test.annotated.Gadget\n"));
        assertTrue(text.contains("name\n    Type: java.lang.String\n    Required: true\n"));
    }

    @Test
    public void leavesOutAbstractAnnotatedComponentsAndCommentsWithoutJavadom() throws Exception
    {
        assertFalse(document("Test.library", "-javadom", "src/test/java", "-ignoreAbstract").contains("Component: Gadget"));
        // Without javadom no annotated classes are found and every description is null, so no
        // Description line is printed.
        String text = document("Test.library");
        assertFalse(text.contains("Component: Gadget"));
        assertFalse(text.contains("Description:"));
    }

    @Test
    public void documentsApplication() throws Exception
    {
        String text = document("Demo.application", "-javadom", "src/test/java");
        assertTrue(text.contains("Description: Demo application\n"));
        assertTrue(text.contains("Component: Gadget\n"));
    }

    @Test
    public void failsOnMalformedTapdoc() throws Exception
    {
        try
        {
            document("Broken.library");
            fail();
        }
        catch (ApplicationRuntimeException e)
        {
            assertTrue(e.getMessage().startsWith("Cannot process classpath:/com/taldania/test/Broken.tapdoc.xml"));
        }
    }
}
