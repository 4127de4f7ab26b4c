package server;

import java.security.ProtectionDomain;
import java.util.ArrayList;

import org.eclipse.osgi.baseadaptor.BaseData;
import org.eclipse.osgi.baseadaptor.HookConfigurator;
import org.eclipse.osgi.baseadaptor.HookRegistry;
import org.eclipse.osgi.baseadaptor.bundlefile.BundleEntry;
import org.eclipse.osgi.baseadaptor.hooks.ClassLoadingHook;
import org.eclipse.osgi.baseadaptor.loader.BaseClassLoader;
import org.eclipse.osgi.baseadaptor.loader.ClasspathEntry;
import org.eclipse.osgi.baseadaptor.loader.ClasspathManager;
import org.eclipse.osgi.framework.adaptor.BundleProtectionDomain;
import org.eclipse.osgi.framework.adaptor.ClassLoaderDelegate;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;

/**
 * Bundles get Equinox's own class loader with findClass answered from the bundle. Java 9 and later
 * read a package's annotations (package-info, e.g. JAXB's @XmlSchema namespace) through the
 * loader's findClass, which Equinox 3.9's loader does not override, so without this every bundle
 * package would lose its annotations.
 */
public class PackageInfoHook implements HookConfigurator, ClassLoadingHook {

	public void addHooks(HookRegistry registry) {
		registry.addClassLoadingHook(this);
	}

	public BaseClassLoader createClassLoader(ClassLoader parent, ClassLoaderDelegate delegate,
			BundleProtectionDomain domain, BaseData data, String[] bundleclasspath) {
		return new DefaultClassLoader(parent, delegate, domain, data, bundleclasspath) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				Class<?> c = findLocalClass(name);
				if (c == null) {
					throw new ClassNotFoundException(name);
				}
				return c;
			}
		};
	}

	public byte[] processClass(String name, byte[] classbytes, ClasspathEntry classpathEntry, BundleEntry entry,
			ClasspathManager manager) {
		return null;
	}

	public boolean addClassPathEntry(ArrayList<ClasspathEntry> cpEntries, String cp, ClasspathManager hostmanager,
			BaseData sourcedata, ProtectionDomain sourcedomain) {
		return false;
	}

	public String findLibrary(BaseData data, String libName) {
		return null;
	}

	public ClassLoader getBundleClassLoaderParent() {
		return null;
	}

	public void initializedClassLoader(BaseClassLoader baseClassLoader, BaseData data) {
	}
}
