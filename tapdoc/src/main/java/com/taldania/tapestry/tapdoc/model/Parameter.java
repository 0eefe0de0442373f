/*
 * Mutable bean describing one component parameter: its name, type, required and deprecated flags,
 * aliases, default value and description. Every field is null or false until set.
 */
package com.taldania.tapestry.tapdoc.model;

import java.util.Set;

public class Parameter
{
    private String name;
    private boolean required;
    private boolean deprecated;
    /**
     * Held by reference and null until set. A null set prints no Aliases line, while an empty set
     * prints [].
     */
    private Set<String> aliases;
    private String description;
    private String type;
    private String defaultValue;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isDeprecated()
    {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated)
    {
        this.deprecated = deprecated;
    }

    public Set<String> getAliases()
    {
        return aliases;
    }

    public void setAliases(Set<String> aliases)
    {
        this.aliases = aliases;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }
}
