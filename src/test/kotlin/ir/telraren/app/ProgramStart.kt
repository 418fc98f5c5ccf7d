package ir.telraren.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.data.license.goOnline
import ir.telraren.app.site.SiteStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: the host creates ClassManagerApplication and MainActivity as Android does, lets the
 * program run a few seconds and saves what is shown to target/screens/start.png. The site's stand-in (stubs/site) runs
 * meanwhile, started inside the Robolectric run (started earlier, it takes the JDK's TLS engine and connections fail);
 * what it recorded of the program's start-up calls is printed at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ProgramStart {
    @Test
    fun start() {
        SiteStandIn.start()
        goOnline(ApplicationProvider.getApplicationContext())
        try { run() } finally { SiteStandIn.stop() }
    }

    private fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Past the 2.2 s splash: the main looper's clock moves on while the IO work runs in real time.
        repeat(80) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screens/start.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: ${out.absolutePath}")
        println("site stand-in: installs registered ${SiteStandIn.registeredInstalls()}, telemetry ${SiteStandIn.telemetryReceived()}")
    }
}
