/*
 * Mutable model of one library. It holds the name, location and description, the component types
 * copied from its specification, the names of documented components, and the Component models. All
 * lists are final and returned live.
 */
package com.taldania.tapestry.tapdoc.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Library
{
    /**
     * Set only by the constructor's copy. getComponentTypes exposes that copy, so edits made
     * through it never reach the caller's collection.
     */
    private final List<String> componentTypes;
    /**
     * Holds names only, kept apart from the Component list. TapdocMain prints it on the Documented
     * line.
     */
    private final List<String> documentedComponents = new ArrayList<String>();
    private final List<Component> components = new ArrayList<Component>();
    private String name;
    private String location;
    private String description;

    /**
     * Copies the specification's component types, so that names added later stay out of the specification.
     */
    public Library(Collection<String> componentTypes)
    {
        this.componentTypes = new ArrayList<String>(componentTypes);
    }

    public List<String> getComponentTypes()
    {
        return componentTypes;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List<String> getDocumentedComponents()
    {
        return documentedComponents;
    }

    public void addDocumentedComponent(String componentName)
    {
        documentedComponents.add(componentName);
    }

    public List<Component> getComponents()
    {
        return components;
    }
}
