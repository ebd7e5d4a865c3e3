package com.dravono.wallpaper.beauty

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, doing what Android does for the app: the manifest's content
 * providers (the Facebook SDK's initialiser among them) exist before WallpaperApplication.onCreate,
 * and the VM answers to its Android name, so Retrofit hands its answers to the main thread.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // This is set before super.beforeTest, so it is in place before the app starts.
        System.setProperty("java.vm.name", "Dalvik")
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The method is looked up by name at run time; if it is gone, this throws
        // NoSuchMethodException.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
