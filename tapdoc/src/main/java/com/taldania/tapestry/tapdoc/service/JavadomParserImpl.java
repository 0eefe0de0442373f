/*
 * Answers JavadomParser queries from QDox's model of the .java files under the context's javadom
 * directory. The sources are parsed once, on first use, by getBuilder, which every public method
 * calls first. With no javadom, every comment is null and the component list is empty. Method
 * comments are found by name and parameter count. Components are found by package prefix and the
 * ComponentClass annotation.
 */
package com.taldania.tapestry.tapdoc.service;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.Selectors;
import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.hivemind.HiveMind;

import com.thoughtworks.qdox.JavaProjectBuilder;
import com.thoughtworks.qdox.model.JavaAnnotation;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;

public class JavadomParserImpl implements JavadomParser
{
    private static final String COMPONENT_CLASS_ANNOTATION = "org.apache.tapestry.annotations.ComponentClass";

    private final TapdocContext tapdocContext;
    private JavaProjectBuilder builder;

    public JavadomParserImpl(TapdocContext tapdocContext)
    {
        this.tapdocContext = tapdocContext;
    }

    /**
     * Parses the Java sources under the context's javadom on first use; null when no javadom is set.
     */
    private JavaProjectBuilder getBuilder()
    {
        FileObject javaDom = this.tapdocContext.getJavaDom();
        // builder stays null while there is no javadom, so this check repeats on each call. Once
        // built, later changes to the directory are not seen.
        if (this.builder == null && javaDom != null)
        {
            this.builder = new JavaProjectBuilder();
            try
            {
                // SELECT_FILES visits every file in the tree below javaDom. Only .java files are
                // added, and they are read as UTF-8.
                for (FileObject file : javaDom.findFiles(Selectors.SELECT_FILES))
                {
                    if (file.getName().getExtension().equals("java"))
                        this.builder.addSource(new InputStreamReader(file.getContent().getInputStream(), "UTF-8"));
                }
            }
            catch (IOException e)
            {
                // An unreadable file stops parsing with an ApplicationRuntimeException that names
                // the javadom root.
                throw new ApplicationRuntimeException("Cannot process " + javaDom, e);
            }
        }
        return this.builder;
    }

    public String getClassComment(String className)
    {
        // A blank class name or a missing javadom both yield null without parsing anything.
        if (HiveMind.isBlank(className) || getBuilder() == null)
            return null;
        return getBuilder().getClassByName(className).getComment();
    }

    public String getAccessorMethodComment(Method getter, Method setter)
    {
        String comment = getMethodComment(getter);
        // The getter's comment wins. The setter's comment is used only when the getter is null or
        // has no comment.
        return comment != null ? comment : getMethodComment(setter);
    }

    private String getMethodComment(Method method)
    {
        if (method == null || getBuilder() == null)
            return null;
        for (JavaMethod javaMethod : getBuilder().getClassByName(method.getDeclaringClass().getName()).getMethods())
        {
            // Overloads are told apart by parameter count alone, so of two same-named methods with
            // equal counts the first in QDox's order wins.
            if (javaMethod.getName().equals(method.getName())
                    && javaMethod.getParameters().size() == method.getParameterTypes().length)
                return javaMethod.getComment();
        }
        return null;
    }

    public List<String> getAnnotatedComponent(String libraryLocation, boolean ignoreAbstract)
    {
        List<String> components = new ArrayList<String>();
        if (getBuilder() == null)
            return components;
        // Expects a leading slash: /com/taldania/test/Test.library gives com.taldania.test.
        String packageName = libraryLocation.substring(1, libraryLocation.lastIndexOf('/')).replace('/', '.');
        for (JavaClass javaClass : getBuilder().getClasses())
        {
            String classPackage = javaClass.getPackageName();
            // Matches the package and its subpackages, such as com.taldania.test.annotated, while
            // the added dot keeps com.taldania.testing out.
            if (!classPackage.equals(packageName) && !classPackage.startsWith(packageName + "."))
                continue;
            if (ignoreAbstract && javaClass.isAbstract())
                continue;
            for (JavaAnnotation annotation : javaClass.getAnnotations())
            {
                // The annotation is compared by fully qualified name, and the simple class name is
                // what gets returned.
                if (annotation.getType().getFullyQualifiedName().equals(COMPONENT_CLASS_ANNOTATION))
                    components.add(javaClass.getName());
            }
        }
        return components;
    }
}
