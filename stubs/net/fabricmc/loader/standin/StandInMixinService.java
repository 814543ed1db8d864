// Stand-in for Fabric Loader's Mixin service: tells the served sponge-mixin where the game's and the
// mods' classes come from (the GameClassLoader), hands it their bytes, and keeps its properties.
// Registered through META-INF/services (stubs/META-INF/services).
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class StandInMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	private static IMixinTransformerFactory transformerFactory;
	private static IConsumer<MixinEnvironment.Phase> phaseConsumer;

	/** Moves Mixin to the DEFAULT phase, where the configs added at start are selected. */
	static void enterDefaultPhase() {
		phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
	}

	static IMixinTransformer createTransformer() {
		return transformerFactory.createTransformer();
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
		super.offer(internal);
	}

	@Override
	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> consumer) {
		super.wire(phase, consumer);
		phaseConsumer = consumer;
	}

	@Override
	public String getName() {
		return "Stand-in loader";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	@Override
	public IClassTracker getClassTracker() {
		return null;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		// The agent only names the side, so that mixin configs' "client" lists apply.
		return List.of(ClientSide.class.getName());
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return Loader.INSTANCE.gameLoader().getResourceAsStream(name);
	}

	@Override
	protected ILogger createLogger(String name) {
		return new Slf4jLogger(name);
	}

	// IClassProvider

	@Override
	public URL[] getClassPath() {
		return Loader.INSTANCE.gameLoader().getURLs();
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return findClass(name, true);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, Loader.INSTANCE.gameLoader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, StandInMixinService.class.getClassLoader());
	}

	// IClassBytecodeProvider

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	/**
	 * Only readerFlags is used: runTransformers is ignored, so the bytes always come straight from
	 * the game class loader's resource, while Fabric Loader's own Mixin service passes
	 * runTransformers on to its launcher when it fetches the class bytes.
	 */
	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		// Mixin reads the untransformed bytes: of mixin classes, targets and their supertypes (JDK ones too).
		try (InputStream in = Loader.INSTANCE.gameLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, readerFlags);
			return node;
		}
	}

	/** Names the side: the stand-in game is a client. */
	public static final class ClientSide extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
		@Override
		public void init() {
		}

		@Override
		public String getSideName() {
			return "CLIENT";
		}

		@Override
		public Collection<IContainerHandle> getMixinContainers() {
			return null;
		}
	}

	public static final class Bootstrap implements IMixinServiceBootstrap {
		@Override
		public String getName() {
			return "Stand-in loader";
		}

		@Override
		public String getServiceClassName() {
			return StandInMixinService.class.getName();
		}

		@Override
		public void bootstrap() {
		}
	}

	/** Mixin's global properties, one map for the whole game. */
	public static final class Properties implements IGlobalPropertyService {
		private record Key(String name) implements IPropertyKey {
		}

		private final Map<IPropertyKey, Object> values = new ConcurrentHashMap<>();

		@Override
		public IPropertyKey resolveKey(String name) {
			return new Key(name);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key) {
			return (T) values.get(key);
		}

		@Override
		public void setProperty(IPropertyKey key, Object value) {
			values.put(key, value);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key, T defaultValue) {
			return (T) values.getOrDefault(key, defaultValue);
		}

		@Override
		public String getPropertyString(IPropertyKey key, String defaultValue) {
			Object value = values.get(key);
			return value != null ? value.toString() : defaultValue;
		}
	}

	/** Mixin's own messages go to the game's log. */
	private static final class Slf4jLogger extends LoggerAdapterAbstract {
		private final Logger logger;

		Slf4jLogger(String name) {
			super(name);
			logger = LoggerFactory.getLogger(name);
		}

		@Override
		public String getType() {
			return "SLF4J";
		}

		@Override
		public void catching(Level level, Throwable t) {
			log(level, "Catching", t);
		}

		@Override
		public void log(Level level, String message, Object... params) {
			switch (level) {
				case FATAL, ERROR -> logger.error(message, params);
				case WARN -> logger.warn(message, params);
				case INFO -> logger.info(message, params);
				case DEBUG -> logger.debug(message, params);
				default -> logger.trace(message, params);
			}
		}

		@Override
		public void log(Level level, String message, Throwable t) {
			log(level, message, new Object[] {t});
		}

		@Override
		public <T extends Throwable> T throwing(T t) {
			return t;
		}
	}
}
