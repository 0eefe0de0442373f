/*
 * Command-line tool that loads Tapestry library or application specifications and writes one UTF-8
 * text file per location, describing its components and their parameters. main parses the options
 * into TapdocPrefs, resolves the paths through VFS and calls run. run builds a HiveMind registry
 * and primes Tapestry's application globals with a proxy that acts as servlet activator and web
 * context. It then wires a ModelSourceImpl, asks it for each location's Library and prints that
 * Library through write and print. The instance is also the TapdocContext passed to
 * ModelSourceImpl and JavadomParserImpl. Its registry is built at the start of run and shut down
 * at the end of run.
 */
package com.taldania.tapestry.tapdoc;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemManager;
import org.apache.commons.vfs.VFS;
import org.apache.hivemind.ClassResolver;
import org.apache.hivemind.Registry;
import org.apache.hivemind.impl.DefaultClassResolver;
import org.apache.hivemind.impl.RegistryBuilder;
import org.apache.hivemind.util.ClasspathResource;
import org.apache.tapestry.asset.AssetSource;
import org.apache.tapestry.engine.ISpecificationSource;
import org.apache.tapestry.pageload.ComponentClassProvider;
import org.apache.tapestry.parse.ISpecificationParser;
import org.apache.tapestry.resolver.ComponentSpecificationResolver;
import org.apache.tapestry.services.ApplicationGlobals;
import org.apache.tapestry.services.ComponentConstructorFactory;
import org.apache.tapestry.services.Infrastructure;
import org.apache.tapestry.spec.ApplicationSpecification;
import org.apache.tapestry.spec.IApplicationSpecification;
import org.apache.tapestry.web.WebActivator;
import org.apache.tapestry.web.WebContext;

import com.taldania.tapestry.tapdoc.model.Component;
import com.taldania.tapestry.tapdoc.model.Library;
import com.taldania.tapestry.tapdoc.model.Parameter;
import com.taldania.tapestry.tapdoc.service.FileNameGeneratorImpl;
import com.taldania.tapestry.tapdoc.service.JavadomParserImpl;
import com.taldania.tapestry.tapdoc.service.ModelSourceImpl;
import com.taldania.tapestry.tapdoc.service.TapdocContext;
import com.taldania.tapestry.tapdoc.util.SimpleErrorHandler;
import com.taldania.tapestry.tapdoc.util.TapdocPrefs;

/**
 * Writes the documentation model of each library location as plain text into the output directory.
 */
public class TapdocMain implements TapdocContext
{
    private final TapdocPrefs prefs;
    private final FileObject outputDirectory;
    /**
     * Root of the Java sources whose comments and annotations are read. It is null when -javadom
     * is not given, and then JavadomParserImpl returns no comments and no annotated components.
     */
    private final FileObject javaDom;
    private final String generatedFileNameExtension;
    /**
     * Null until run builds it, and shut down once run finishes; getRegistry hands it to context
     * users.
     */
    private Registry registry;

    public TapdocMain(TapdocPrefs prefs, FileObject outputDirectory, FileObject javaDom, String generatedFileNameExtension)
    {
        this.prefs = prefs;
        this.outputDirectory = outputDirectory;
        this.javaDom = javaDom;
        this.generatedFileNameExtension = generatedFileNameExtension;
    }

    public static void main(String[] args) throws Exception
    {
        TapdocPrefs prefs = new TapdocPrefs();
        prefs.setLibraryLocations(new ArrayList<String>());
        String output = ".";
        String javaDom = null;
        String extension = "txt";
        // The options -javadom, -output and -extension take the following argument as their value
        // by advancing i. Any argument not matched as an option, a misspelt option included,
        // becomes a library location. For example, -output out A.library B.application gives
        // output out and two locations.
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-showErrors"))
                prefs.setShowErrors(true);
            else if (args[i].equals("-ignoreAbstract"))
                prefs.setIgnoreAbstract(true);
            else if (args[i].equals("-javadom"))
                javaDom = args[++i];
            else if (args[i].equals("-output"))
                output = args[++i];
            else if (args[i].equals("-extension"))
                extension = args[++i];
            else
                prefs.getLibraryLocations().add(args[i]);
        }
        // With no location there is nothing to document, so the usage text goes to stderr and the
        // JVM exits with status 1.
        if (prefs.getLibraryLocations().isEmpty())
        {
            System.err.println("Usage: TapdocMain [-showErrors] [-ignoreAbstract] [-javadom PATH] [-output DIR] [-extension EXT] LOCATION...");
            System.exit(1);
        }
        FileSystemManager fileSystemManager = VFS.getManager();
        // Relative paths resolve against the current working directory. The output directory
        // defaults to . and the extension to txt.
        new TapdocMain(prefs, fileSystemManager.resolveFile(new File("."), output),
                javaDom == null ? null : fileSystemManager.resolveFile(new File("."), javaDom), extension).run();
    }

    public void run() throws Exception
    {
        // With -showErrors the builder keeps HiveMind's default error handling; otherwise errors
        // go to SimpleErrorHandler.
        RegistryBuilder builder = this.prefs.isShowErrors() ? new RegistryBuilder() : new RegistryBuilder(new SimpleErrorHandler());
        // Adds the module descriptors found on the class path, which is where the tapestry.*
        // services looked up below come from.
        builder.addDefaultModuleDescriptorProvider();
        this.registry = builder.constructRegistry(Locale.getDefault());
        try
        {
            ClassResolver classResolver = new DefaultClassResolver();
            // A blank application specification is used unless a location ends in .application. If
            // several locations do, the last one parsed wins, and every location is still
            // documented in the second loop.
            IApplicationSpecification application = new ApplicationSpecification();
            for (String location : this.prefs.getLibraryLocations())
            {
                if (location.endsWith(".application"))
                    application = getService("tapestry.parse.SpecificationParser", ISpecificationParser.class)
                            .parseApplicationSpecification(new ClasspathResource(classResolver, location));
            }

            // stands in for the servlet container: its activator, and a web context with no resources
            Object servletContainer = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { WebActivator.class, WebContext.class }, new InvocationHandler()
                    {
                        public Object invoke(Object proxy, Method method, Object[] args)
                        {
                            // Only getActivatorName gets a value; every other method of either
                            // interface returns null.
                            return method.getName().equals("getActivatorName") ? "tapdoc" : null;
                        }
                    });
            // These globals are filled before Infrastructure.initialize is called below in servlet
            // mode, so the services it sets up see this specification, the proxy and the
            // FactoryServices configuration.
            ApplicationGlobals globals = getService("tapestry.globals.ApplicationGlobals", ApplicationGlobals.class);
            globals.storeSpecification(application);
            globals.storeActivator((WebActivator) servletContainer);
            globals.storeWebContext((WebContext) servletContainer);
            globals.storeFactoryServices(this.registry.getConfiguration("tapestry.services.FactoryServices"));
            getService("tapestry.Infrastructure", Infrastructure.class).initialize("servlet");

            // ModelSourceImpl gets this object as its context, along with a JavadomParserImpl that
            // reads the javadom through it. Both setters below are called before initialize().
            ModelSourceImpl modelSource = new ModelSourceImpl(this, classResolver, new FileNameGeneratorImpl(),
                    getService("tapestry.asset.AssetSource", AssetSource.class),
                    getService("tapestry.page.ComponentSpecificationResolver", ComponentSpecificationResolver.class),
                    getService("tapestry.enhance.ComponentConstructorFactory", ComponentConstructorFactory.class),
                    new JavadomParserImpl(this));
            modelSource.setComponentClassProvider(getService("tapestry.page.ComponentClassProvider", ComponentClassProvider.class));
            modelSource.setSpecificationSource(getService("tapestry.parse.SpecificationSource", ISpecificationSource.class));
            modelSource.initialize();

            // Locations are documented in command-line order, .application ones included. Each
            // output file is the library name plus the extension, so two locations with the same
            // library name write the same file and the later one wins.
            for (String location : this.prefs.getLibraryLocations())
            {
                Library library = modelSource.getLibraryModel(location, this.prefs.isIgnoreAbstract());
                FileObject file = this.outputDirectory.resolveFile(library.getName() + "." + this.generatedFileNameExtension);
                // UTF-8 is fixed here whatever the platform default is. The finally block closes,
                // and so flushes, the writer even when write throws.
                PrintWriter out = new PrintWriter(new OutputStreamWriter(file.getContent().getOutputStream(), "UTF-8"));
                try
                {
                    write(library, out);
                }
                finally
                {
                    out.close();
                }
                System.out.println(file.getName());
            }
        }
        finally
        {
            // Shutting down inside finally releases the registry whether documenting succeeded or
            // threw.
            this.registry.shutdown();
        }
    }

    private <T> T getService(String serviceId, Class<T> serviceInterface)
    {
        // The registry lookup result is cast to T, so callers get a typed service, and a wrong
        // interface fails with ClassCastException.
        return serviceInterface.cast(this.registry.getService(serviceId, serviceInterface));
    }

    /**
     * Writes the library header lines first. Then, for each component, it writes a blank line, the
     * component's properties and its parameters, each as a label and a value. Booleans always
     * appear, and lists show as their toString, such as [Gadget] or []. Null fields, such as
     * descriptions when there is no javadom, give no line.
     */
    private static void write(Library library, PrintWriter out)
    {
        print(out, "Library: ", library.getName());
        print(out, "Location: ", library.getLocation());
        print(out, "Description: ", library.getDescription());
        print(out, "Documented: ", library.getDocumentedComponents());
        for (Component component : library.getComponents())
        {
            out.println();
            print(out, "Component: ", component.getName());
            print(out, "  Class: ", component.getComponentClassName());
            print(out, "  Specification: ", component.getSpecificationLocation());
            print(out, "  Description: ", component.getDescription());
            print(out, "  Deprecated: ", component.isDeprecated());
            print(out, "  Allow body: ", component.isAllowBody());
            print(out, "  Allow informal parameters: ", component.isAllowInformalParameters());
            print(out, "  See also components: ", component.getSeeAlsoComponents());
            print(out, "  See also classes: ", component.getSeeAlsoClasses());
            print(out, "  Visual: ", component.getVisual());
            print(out, "  Nonvisual: ", component.isNonvisual());
            print(out, "  Visual or nonvisual: ", component.getVisualOrNonvisual());
            print(out, "  HTML add-on: ", component.getHtmlAddon());
            print(out, "  Reserved parameters: ", component.getReservedParameters());
            for (Parameter parameter : component.getParameters())
            {
                print(out, "  Parameter: ", parameter.getName());
                print(out, "    Type: ", parameter.getType());
                print(out, "    Required: ", parameter.isRequired());
                print(out, "    Deprecated: ", parameter.isDeprecated());
                print(out, "    Aliases: ", parameter.getAliases());
                print(out, "    Default: ", parameter.getDefaultValue());
                print(out, "    Description: ", parameter.getDescription());
            }
        }
    }

    /**
     * Prints a set value on one line.
     */
    private static void print(PrintWriter out, String label, Object value)
    {
        // A null value produces no line at all. Every whitespace run, newlines included, becomes
        // one space and the ends are trimmed, so "How many\n   widgets " prints as How many
        // widgets.
        if (value != null)
            out.println(label + value.toString().replaceAll("\\s+", " ").trim());
    }

    /**
     * getRegistry returns null if called before run.
     */
    public Registry getRegistry()
    {
        return this.registry;
    }

    public FileObject getOutputDirectory()
    {
        return this.outputDirectory;
    }

    public List<String> getLibraryLocations()
    {
        return this.prefs.getLibraryLocations();
    }

    /**
     * The javadoc and tapdoc links come only from prefs, and main never sets them.
     */
    public List<String> getJavadocLinks()
    {
        return this.prefs.getJavadocLinks();
    }

    public List<String> getTapdocLinks()
    {
        return this.prefs.getTapdocLinks();
    }

    public FileObject getJavaDom()
    {
        return this.javaDom;
    }

    public String getGeneratedFileNameExtension()
    {
        return this.generatedFileNameExtension;
    }
}
