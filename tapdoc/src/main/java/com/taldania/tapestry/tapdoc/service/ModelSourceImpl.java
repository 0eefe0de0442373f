package com.taldania.tapestry.tapdoc.service;

import com.taldania.tapestry.tapdoc.model.Component;
import com.taldania.tapestry.tapdoc.model.Library;
import com.taldania.tapestry.tapdoc.model.Parameter;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.digester.Digester;
import org.apache.commons.io.IOUtils;
import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.hivemind.ClassResolver;
import org.apache.hivemind.HiveMind;
import org.apache.hivemind.Resource;
import org.apache.hivemind.util.ClasspathResource;
import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.INamespace;
import org.apache.tapestry.asset.AssetSource;
import org.apache.tapestry.engine.ISpecificationSource;
import org.apache.tapestry.engine.Namespace;
import org.apache.tapestry.pageload.ComponentClassProvider;
import org.apache.tapestry.pageload.ComponentClassProviderContext;
import org.apache.tapestry.resolver.ComponentSpecificationResolver;
import org.apache.tapestry.services.ComponentConstructorFactory;
import org.apache.tapestry.services.NamespaceResources;
import org.apache.tapestry.services.impl.NamespaceResourcesImpl;
import org.apache.tapestry.spec.IComponentSpecification;
import org.apache.tapestry.spec.ILibrarySpecification;
import org.apache.tapestry.spec.IParameterSpecification;

public class ModelSourceImpl implements ModelSource
{
    
    private final TapdocContext tapdocContext;
    private final ClassResolver classResolver;
    private final FileNameGenerator fileNameGenerator;
    private final AssetSource assetSource;
    private final ComponentSpecificationResolver componentSpecificationResolver;
    private final ComponentConstructorFactory componentConstructorFactory;
    private final JavadomParser javadocParser;
    
    private ComponentClassProvider componentClassProvider;
    private ISpecificationSource specificationSource;
    private NamespaceResources namespaceResources;
    

    public ModelSourceImpl(TapdocContext tapdocContext, ClassResolver classResolver,
            FileNameGenerator fileNameGenerator, AssetSource assetSource,
            ComponentSpecificationResolver componentSpecificationResolver,
            ComponentConstructorFactory componentConstructorFactory,
            JavadomParser javadocParser)
    {
        this.tapdocContext = tapdocContext;
        this.classResolver = classResolver;
        this.fileNameGenerator = fileNameGenerator;
        this.assetSource = assetSource;
        this.componentSpecificationResolver = componentSpecificationResolver;
        this.componentConstructorFactory = componentConstructorFactory;
        this.javadocParser = javadocParser;
    }

    public void setComponentClassProvider(final ComponentClassProvider componentClassProvider)
    {
        this.componentClassProvider = componentClassProvider;
    }

    public void setSpecificationSource(ISpecificationSource specificationSource)
    {
        this.specificationSource = specificationSource;
    }

    public void initialize()
    {
        this.namespaceResources = new NamespaceResourcesImpl(this.specificationSource, this.assetSource);
    }

    /* (non-Javadoc)
     * @see com.taldania.tapestry.tapdoc.service.ModelSource#getLibraryModel(String, boolean)
     */
    public Library getLibraryModel(String libraryLocation, final boolean ignoreAbstract)
    {
        Resource location = new ClasspathResource(this.classResolver, libraryLocation);
        
        ILibrarySpecification specification = libraryLocation.endsWith(".application") ?
                this.specificationSource.getApplicationNamespace().getSpecification() :
                this.specificationSource.getLibrarySpecification(location);
        INamespace namespace = new Namespace(null, null, specification, this.namespaceResources);
        
        Library library = new Library(specification.getComponentTypes());
        library.setName(this.fileNameGenerator.extractLibraryName(libraryLocation));
        library.setLocation(libraryLocation);
        library.setDescription(specification.getDescription());
        
        Resource extLibraryDocResource = location.getRelativeResource(location.getName().substring(0, location.getName().lastIndexOf('.')) + ".tapdoc.xml");

        if (extLibraryDocResource != null && extLibraryDocResource.getResourceURL() != null)
        {
            Digester digester = new Digester();
            digester.setValidating(false);
            
            digester.push(library);
            digester.addCallMethod("tapdoc/documented", "addDocumentedComponent", 1);
            digester.addCallParam("tapdoc/documented", 0);
            
            InputStream stream = null;
            try
            {
                stream = extLibraryDocResource.getResourceURL().openStream();
                digester.parse(new InputStreamReader(stream, "UTF-8"));
            }
            catch (Exception e)
            {
                throw new ApplicationRuntimeException("Cannot process " + extLibraryDocResource, e);
            }
            finally
            {
                IOUtils.closeQuietly(stream);
            }
        }

        List<String> components = library.getComponentTypes();
        components.addAll(this.javadocParser.getAnnotatedComponent(libraryLocation, ignoreAbstract));

        for (String componentName : components)
        {
            this.componentSpecificationResolver.resolve(null, namespace, componentName, null);
            IComponentSpecification componentSpecification = this.componentSpecificationResolver.getSpecification();
            ComponentClassProviderContext context = new ComponentClassProviderContext("PLACEHOLDER", componentSpecification, namespace);

            String componentClassName = this.componentClassProvider.provideComponentClassName(context);

            Class<?> componentClass;
            if (HiveMind.isBlank(componentClassName))
                componentClass = BaseComponent.class;
            else
                componentClass = this.classResolver.findClass(componentClassName);

            try
            {
                this.componentConstructorFactory.getComponentConstructor(componentSpecification, componentClassName);
            }
            catch (Throwable ignore)
            {
            }
            
            Component component = new Component();
            library.getComponents().add(component);
            component.setName(componentName);
            component.setSpecificationLocation(componentSpecification.getLocation().getResource());

            List<String> globalComponents = Collections.emptyList();
            
            try
            {
                globalComponents = this.tapdocContext.getRegistry().getConfiguration("com.taldania.tapestry.nsutils.GlobalComponents");
            }
            catch (Exception e)
            {
            }
            
            component.setAllowBody(componentSpecification.getAllowBody());
            component.setAllowInformalParameters(componentSpecification.getAllowInformalParameters());
            component.setComponentClassName(componentClassName);
            component.setDeprecated(componentSpecification.isDeprecated());
            if (componentSpecification.getDescription() != null)
                component.setDescription(componentSpecification.getDescription());
            else
                component.setDescription(this.javadocParser.getClassComment(componentClassName));
            
            Resource extDocResource = componentSpecification.getLocation().getResource().getRelativeResource(componentName + ".tapdoc.xml");
            
            if (extDocResource != null && extDocResource.getResourceURL() != null)
            {
                Digester digester = new Digester();
                digester.setValidating(false);
                
                digester.push(component);
                digester.addCallMethod("tapdoc/see-also/component", "addSeeAlsoComponent", 1);
                digester.addCallParam("tapdoc/see-also/component", 0);
                digester.addCallMethod("tapdoc/see-also/java", "addSeeAlsoClass", 1);
                digester.addCallParam("tapdoc/see-also/java", 0);
                digester.addCallMethod("tapdoc/visual", "setVisual", 1);
                digester.addCallParam("tapdoc/visual", 0);
                digester.addCallMethod("tapdoc/nonvisual", "setNonvisual");
                digester.addCallMethod("tapdoc/visual-or-nonvisual", "setVisualOrNonvisual", 1);
                digester.addCallParam("tapdoc/visual-or-nonvisual", 0);
                digester.addCallMethod("tapdoc/html-addon", "setHtmlAddon", 1);
                digester.addCallParam("tapdoc/html-addon", 0);
                
                InputStream stream = null;
                try
                {
                    stream = extDocResource.getResourceURL().openStream();
                    digester.parse(new InputStreamReader(stream, "UTF-8"));
                }
                catch (Exception e)
                {
                    throw new ApplicationRuntimeException("Cannot process " + extDocResource, e);
                }
                finally
                {
                    IOUtils.closeQuietly(stream);
                }
            }
            
            Resource extResourcesDir = componentSpecification.getLocation().getResource().getRelativeResource(componentName + ".tapdoc.resources");

            if (extResourcesDir != null && extResourcesDir.getResourceURL() != null)
            {
                try
                {
                    File file = new File(extResourcesDir.getResourceURL().toURI());
                    
                    if (file.exists() && file.isDirectory())
                    {
                    }
                }
                catch (URISyntaxException e)
                {
                    throw new ApplicationRuntimeException("Cannot process " + extResourcesDir + ". " + e.toString(), e);
                }
            }
            
            if (componentSpecification.getReservedParameterNames() != null)
            {
                for (String reservedParameter : (Set<String>) componentSpecification.getReservedParameterNames())
                {
                    boolean formal = false;
                    
                    for (String formalParam : (List<String>) componentSpecification.getParameterNames())
                    {
                        if (reservedParameter.equals(formalParam.toLowerCase()))
                        {
                            formal = true;
                            break;
                        }
                    }
                    
                    if (! formal)
                        component.getReservedParameters().add(reservedParameter);
                }
            }
            
            if (componentSpecification.getParameterNames() != null)
            {
                for (String parameterName : (List<String>) componentSpecification.getParameterNames())
                {
                    IParameterSpecification paramSpec = componentSpecification.getParameter(parameterName);
                    String type = paramSpec.getType();

                    Parameter parameter = new Parameter();
                    parameter.setName(parameterName);
                    component.getParameters().add(parameter);
                    
                    parameter.setRequired(paramSpec.isRequired());
                    parameter.setDeprecated(paramSpec.isDeprecated());
                    parameter.setAliases(new HashSet<String>(paramSpec.getAliasNames()));
                    parameter.setDescription(paramSpec.getDescription());

                    try
                    {
                        Method getter = null;
                        Method setter = null;
                        String tail = Character.toUpperCase(paramSpec.getPropertyName().charAt(0))
                                + paramSpec.getPropertyName().substring(1);

                        try
                        {
                            getter = componentClass.getMethod("get" + tail, (Class[]) null);
                        }
                        catch (NoSuchMethodException e)
                        {
                            try
                            {
                                getter = componentClass.getMethod("is" + tail, (Class[]) null);
                            }
                            catch (NoSuchMethodException e1)
                            {
                                // no getter
                            }
                        }


                        String setterName = "set" + tail;
                        for (Method method : componentClass.getMethods())
                        {
                            if (method.getName().equals(setterName) &&
                                    method.getReturnType() == Void.TYPE &&
                                    method.getParameterTypes().length == 1)
                            {
                                setter = method;
                                break;
                            }
                        }

                        if (getter != null)
                            type = getter.getReturnType().getName();
                        else if (setter != null)
                            type = setter.getParameterTypes()[0].getName();

                        if (parameter.getDescription() == null)
                        {
                            if (getter != null || setter != null)
                                parameter.setDescription(this.javadocParser.getAccessorMethodComment(getter, setter));
                        }
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }

                    if (type == null)
                        type = Object.class.getName();

                    parameter.setType(type);

                    if (paramSpec.getDefaultValue() != null)
                    {
                        parameter.setDefaultValue(paramSpec.getDefaultValue());
                    }
                    else if (! parameter.isRequired())
                    {
                        String implicitDefaultValue = null;
                        
                        if (type.equals("boolean"))
                            implicitDefaultValue = "false";
                        else if (type.equals("char"))
                            implicitDefaultValue = "'\\u0000'";
                        else if (type.equals("byte") || type.equals("short") || type.equals("int"))
                            implicitDefaultValue = "0";
                        else if (type.equals("long"))
                            implicitDefaultValue = "0l";
                        else if (type.equals("float"))
                            implicitDefaultValue = "0.0f";
                        else if (type.equals("double"))
                            implicitDefaultValue = "0.0d";
                        
                        parameter.setDefaultValue(implicitDefaultValue);
                    }
                }
            }
        }
        return library;
    }
}
