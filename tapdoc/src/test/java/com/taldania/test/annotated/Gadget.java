/*
 * Abstract annotated component in a subpackage, found by the annotation scan and dropped by
 * -ignoreAbstract.
 */
package com.taldania.test.annotated;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.annotations.ComponentClass;
import org.apache.tapestry.annotations.Parameter;

@ComponentClass
public abstract class Gadget extends BaseComponent
{
    @Parameter(required = true)
    public abstract String getName();
}
