/*
 * Finds, by reflection, the methods that read a class's module name, then caches them after the
 * first use. getModuleName goes from class to module to descriptor to name and returns null at any
 * missing step. If any lookup fails, the empty cache is stored, so later calls return null at
 * once.
 */
package coroutines

import java.lang.reflect.Method

/**
 * Resolves the module name of a continuation's class through reflection, or null if modules
 * are not available or the module has no descriptor or name.
 */
internal object ModuleNameResolver {

    private class ReflectionCache(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val getNameMethod: Method?
    )

    /**
     * Null until the first lookup; after that it holds either the full method set or EMPTY.
     */
    private var cache: ReflectionCache? = null

    private val EMPTY = ReflectionCache(null, null, null)
    private fun buildCache(continuation: BaseContinuation): ReflectionCache {
        try {
            // Class.getModule(): Module
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")

            return ReflectionCache(
                getModuleMethod,
                continuation.javaClass.classLoader
                    .loadClass("java.lang.Module")
                    .getDeclaredMethod("getDescriptor"),
                continuation.javaClass.classLoader
                    .loadClass("java.lang.module.ModuleDescriptor")
                    .getDeclaredMethod("name")
            ).also { cache = it }
        } catch (e: Exception) {
            // Any reflection failure, such as a runtime without modules, caches EMPTY so the
            // lookup is not tried again.
            cache = EMPTY
            return EMPTY
        }
    }

    fun getModuleName(continuation: BaseContinuation): String? {
        val cache = cache ?: buildCache(continuation)
        if (cache === EMPTY) return null
        val module = cache.getModuleMethod?.invoke(continuation.javaClass) ?: return null
        //Module.getDescriptor(): ModuleDescriptor|null
        val descriptor = cache.getDescriptorMethod?.invoke(module) ?: return null
        // ModuleDescriptor.name(): String
        return cache.getNameMethod?.invoke(descriptor) as? String
    }

}
