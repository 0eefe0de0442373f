/*
 * Looks up Javadoc comments for classes and accessor methods, and lists annotated component
 * classes, from parsed Java sources.
 */
package com.taldania.tapestry.tapdoc.service;

import java.lang.reflect.Method;
import java.util.List;

public interface JavadomParser
{
    String getClassComment(String className);

    String getAccessorMethodComment(Method getter, Method setter);

    /**
     * Simple names of the classes annotated as components in the library's package or below it.
     */
    List<String> getAnnotatedComponent(String libraryLocation, boolean ignoreAbstract);
}
