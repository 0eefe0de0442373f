/*
 * Mutable bean holding what is documented about one component. It carries the name, class,
 * specification resource, description and flags, plus the see-also names, reserved parameters and
 * Parameter entries. TapdocMain.write prints its properties in the order the getters appear here.
 * The four lists are created once, never replaced, and returned live by their getters.
 */
package com.taldania.tapestry.tapdoc.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.hivemind.Resource;

public class Component
{
    /**
     * Because the lists are final, additions through getSeeAlsoComponents() and through
     * addSeeAlsoComponent() land in the same list.
     */
    private final List<String> seeAlsoComponents = new ArrayList<String>();
    private final List<String> seeAlsoClasses = new ArrayList<String>();
    /**
     * reservedParameters and parameters have no adder, so they are filled through their getters.
     */
    private final List<String> reservedParameters = new ArrayList<String>();
    private final List<Parameter> parameters = new ArrayList<Parameter>();
    private String name;
    /**
     * A HiveMind Resource, printed through its toString.
     */
    private Resource specificationLocation;
    /**
     * All boolean flags start false until they are set.
     */
    private boolean allowBody;
    private boolean allowInformalParameters;
    private String componentClassName;
    private boolean deprecated;
    private String description;
    /**
     * visual and visualOrNonvisual are free strings that are independent of the nonvisual flag;
     * when null, their output lines are left out.
     */
    private String visual;
    /**
     * Only setNonvisual() changes this flag, and only to true; nothing resets it afterwards.
     */
    private boolean nonvisual;
    private String visualOrNonvisual;
    private String htmlAddon;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Resource getSpecificationLocation()
    {
        return specificationLocation;
    }

    public void setSpecificationLocation(Resource specificationLocation)
    {
        this.specificationLocation = specificationLocation;
    }

    public boolean isAllowBody()
    {
        return allowBody;
    }

    public void setAllowBody(boolean allowBody)
    {
        this.allowBody = allowBody;
    }

    public boolean isAllowInformalParameters()
    {
        return allowInformalParameters;
    }

    public void setAllowInformalParameters(boolean allowInformalParameters)
    {
        this.allowInformalParameters = allowInformalParameters;
    }

    public String getComponentClassName()
    {
        return componentClassName;
    }

    public void setComponentClassName(String componentClassName)
    {
        this.componentClassName = componentClassName;
    }

    public boolean isDeprecated()
    {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated)
    {
        this.deprecated = deprecated;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List<String> getSeeAlsoComponents()
    {
        return seeAlsoComponents;
    }

    public void addSeeAlsoComponent(String componentName)
    {
        seeAlsoComponents.add(componentName);
    }

    public List<String> getSeeAlsoClasses()
    {
        return seeAlsoClasses;
    }

    public void addSeeAlsoClass(String className)
    {
        seeAlsoClasses.add(className);
    }

    public String getVisual()
    {
        return visual;
    }

    public void setVisual(String visual)
    {
        this.visual = visual;
    }

    public boolean isNonvisual()
    {
        return nonvisual;
    }

    public void setNonvisual()
    {
        this.nonvisual = true;
    }

    public String getVisualOrNonvisual()
    {
        return visualOrNonvisual;
    }

    public void setVisualOrNonvisual(String visualOrNonvisual)
    {
        this.visualOrNonvisual = visualOrNonvisual;
    }

    public String getHtmlAddon()
    {
        return htmlAddon;
    }

    public void setHtmlAddon(String htmlAddon)
    {
        this.htmlAddon = htmlAddon;
    }

    public List<String> getReservedParameters()
    {
        return reservedParameters;
    }

    public List<Parameter> getParameters()
    {
        return parameters;
    }
}
